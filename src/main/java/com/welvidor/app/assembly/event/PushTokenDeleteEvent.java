/*
 * A field-less object whose class type is the only information it carries.
 */
package com.welvidor.app.assembly.event;

public class PushTokenDeleteEvent {

    public PushTokenDeleteEvent() {
    }
}
