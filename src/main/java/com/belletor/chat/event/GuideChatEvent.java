/*
 * Event object holding one GuideMessage. The constructor stores it, and the getter and setter
 * expose it to listeners.
 */
package com.belletor.chat.event;

import com.belletor.chat.bean.GuideMessage;

public class GuideChatEvent {
    private GuideMessage guideMessage;

    public GuideChatEvent(GuideMessage guideMessage) {
        this.guideMessage = guideMessage;
    }

    public GuideMessage getGuideMessage() {
        return guideMessage;
    }

    public void setGuideMessage(GuideMessage guideMessage) {
        this.guideMessage = guideMessage;
    }
}
