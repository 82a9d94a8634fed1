package com.ixleria.donutlive.eventbus.event;

/**
 * 消息Event
 */

public class MessageEvent {
}
