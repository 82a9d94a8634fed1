/*
 * Empty class with no state, so only its type carries meaning when posted.
 */
package com.ixleria.donutlive.eventbus;

public class MessageEvent {
}
