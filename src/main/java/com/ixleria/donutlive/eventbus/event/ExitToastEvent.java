/*
 * Empty class with no fields or methods, so only its type carries meaning.
 */
package com.ixleria.donutlive.eventbus.event;

public class ExitToastEvent {

}
