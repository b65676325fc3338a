package com.belletor.chat.event;

/**
 * Receives the events of CEventCenter that it registered for.
 */
public interface I_CEventListener {
    /**
     * @param topic the event name (Events)
     * @param tag   sub-kind chosen by the sender, 0 when unused
     * @param code  result code chosen by the sender, 0 when unused
     * @param extra the payload, e.g. a SingleMessage for Events.CHAT_SINGLE_MESSAGE
     */
    void onCEvent(String topic, int tag, int code, Object extra);
}
