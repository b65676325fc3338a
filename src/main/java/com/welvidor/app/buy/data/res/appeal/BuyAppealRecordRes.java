/*
 * Holds one record in an appeal thread: the buyer's message and images, and the platform's reply,
 * reply images and reply time. The reply status is the string code "1" when the platform has
 * answered, and it drives both a reply flag and a display label. Image fields arrive as single
 * strings, and list views of them come from the inherited parseDataList.
 */
package com.welvidor.app.buy.data.res.appeal;

import android.text.TextUtils;

import com.welvidor.app.assembly.data.res.BaseRes;

import java.util.List;

public class BuyAppealRecordRes extends BaseRes {

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 平台回复内容
     */
    private String platformContent;

    /**
     * 平台图片
     */
    private String platformImg;

    /**
     * 平台回复时间
     */
    private String platformTime;

    /**
     * 状态  1 已经回复
     */
    private String status;

    /**
     * 申诉内容
     */
    private String messageContent;

    /**
     * 申诉图片
     */
    private String messageImg;

    /**
     * 是否有回复
     *
     * @return true 已回复
     */
    public boolean isReply() {
        // The empty check guards against null before equals runs, so a missing status reads as not
        // replied; only exactly "1" counts, and "0" or "2" give false.
        return !TextUtils.isEmpty(status) && status.equals("1");
    }

    /**
     * Picks 平台已回复 when isReply holds and 平台未回复 in every other case, including a null status.
     */
    public String getReply() {
        if (isReply()) {
            return "平台已回复";
        }
        return "平台未回复";
    }

    public String getPlatformContent() {
        return platformContent;
    }

    public void setPlatformContent(String platformContent) {
        this.platformContent = platformContent;
    }

    public String getPlatformImg() {
        return platformImg;
    }

    /**
     * Turns the stored platform image string into a list of strings through the inherited
     * parseDataList, which decides how null or empty input is handled.
     */
    public List<String> getPlatformImgList() {
        return parseDataList(platformImg, String.class);
    }

    public void setPlatformImg(String platformImg) {
        this.platformImg = platformImg;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPlatformTime() {
        return platformTime;
    }

    public void setPlatformTime(String platformTime) {
        this.platformTime = platformTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getMessageImg() {
        return messageImg;
    }

    public void setMessageImg(String messageImg) {
        this.messageImg = messageImg;
    }

    /**
     * Same parsing as getPlatformImgList, applied to the buyer's message images.
     */
    public List<String> getMessageImgList() {
        return parseDataList(messageImg, String.class);
    }
}
