package com.ixleria.donutlive.eventbus.event;

/**
 * 没有动态的评测事件
 */

public class NoneEvent {
}
