package com.belletor.chat.bean;

/**
 * A guide (shopping assistant) message: who asks or answers (name, icon), the guide record and
 * its kind: 0 a buyer asks a promoter, 1 a promoter answers, 2 the buyer is asked to evaluate,
 * 3 the guide was cancelled.
 */
public class GuideMessage extends ContentMessage {
    private String icon;
    private String name;
    private String recordId;
    private String promoterId;
    private int type;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getPromoterId() {
        return promoterId;
    }

    public void setPromoterId(String promoterId) {
        this.promoterId = promoterId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
