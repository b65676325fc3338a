/*
 * Carries a single boolean, isRegister, set in the constructor and readable or replaceable
 * afterwards; it has no other state.
 */
package com.welvidor.app.assembly.chat.event;

public class ChatReceiveEvent {
    private boolean isRegister;

    public ChatReceiveEvent(boolean isRegister) {
        this.isRegister = isRegister;
    }

    public boolean isRegister() {
        return isRegister;
    }

    public void setRegister(boolean register) {
        isRegister = register;
    }
}
