/*
 * Describes an entry with an optional user and an optional promoter, both ChatFriendRes, plus a
 * record id and the promoter's id. getIcon, getName and getType derive display values from which
 * of the two is present, and each checks the user first, so the promoter is only consulted when no
 * user is set.
 */
package com.belletor.chat.res;

import java.io.Serializable;

public class GuideRes implements Serializable {
    private ChatFriendRes user;
    private String guideRecordId;
    private ChatFriendRes promoter;
    private String promoterId;
    private String receivedId;

    public ChatFriendRes getUser() {
        return user;
    }

    public void setUser(ChatFriendRes user) {
        this.user = user;
    }

    /** The IM id of the user the message is for, as SingleRes names it. */
    public String getReceivedId() {
        return receivedId;
    }

    public String getGuideRecordId() {
        return guideRecordId;
    }

    public void setGuideRecordId(String guideRecordId) {
        this.guideRecordId = guideRecordId;
    }

    public ChatFriendRes getPromoter() {
        return promoter;
    }

    public void setPromoter(ChatFriendRes promoter) {
        this.promoter = promoter;
    }

    public String getIcon() {
        if (user != null) {
            return user.getHeadImg();
        }
        if (promoter != null) {
            return promoter.getHeadImg();
        }
        return null;
    }

    public String getName() {
        if (user != null) {
            return user.getShowName();
        }
        if (promoter != null) {
            return promoter.getShowName();
        }
        return null;
    }

    /**
     * Encodes the same precedence as getIcon and getName: 0 when a user is set (even if a promoter
     * is set too), 1 when only a promoter is set, and 2 when neither is, the case where the other
     * two getters return null.
     */
    public int getType() {
        if (user != null) {
            return 0;
        } else if (promoter != null) {
            return 1;
        }
        return 2;
    }

	public String getPromoterId() {
		return promoterId;
	}

	public void setPromoterId(String promoterId) {
		this.promoterId = promoterId;
	}
}
