package com.welvidor.app.common.event;

/**
 * The chat records with this target (friend or group id) were deleted.
 */
public class ChatRecordDeleteEvent {
    private String tarId;

    public ChatRecordDeleteEvent(String tarId) {
        this.tarId = tarId;
    }

    public String getTarId() {
        return tarId;
    }
}
