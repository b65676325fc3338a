/*
 * Wraps the app's server calls as OkGo requests, each tagged with this manager and run with a
 * Callback that the caller supplies to receive the result. Endpoints come from Url or Chat, or
 * from a url argument for the bank-card and account calls. Chat calls identify the requester with
 * Common.getImId(). The methods return at once and keep no state, so any order between calls is up
 * to the callers. The shared tag lets OkGo cancel this manager's pending requests together.
 */
package com.welvidor.app.common.manager;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.request.PostRequest;
import com.welvidor.app.base.manager.HttpManager;
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.common.Chat;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.Url;
import com.welvidor.app.common.data.bean.DeviceBean;
import com.welvidor.app.common.data.bean.ReportBean;
import com.welvidor.app.common.data.res.bank.BankCardAddRes;
import com.welvidor.app.common.data.res.bank.BankInfoRes;
import com.welvidor.app.push.data.PhoneBean;

public class CommonHttpManager extends HttpManager {
    /**
     * 帮助列表
     */
    public void getHelpList(int helpType, Integer ruleType, Callback callback) {
        // ruleType goes into the form only when ObjectUtil.isNull(ruleType) is false, while
        // helpType is always sent.
        PostRequest request = OkGo.post(Url.getHelpList()).tag(this);
        request.params("helpType", helpType);
        if (!ObjectUtil.isNull(ruleType)) {
            request.params("ruleType", ruleType.intValue());
        }
        request.execute(callback);
    }

    /**
     * 获取个人或企业信息
     */
    public void getFriendInfo(String friendId, boolean isAppFriend, Callback callback) {
        // isAppFriend picks the name friendId is sent under: appFriendId when true, friendId
        // otherwise.
        OkGo.<String>post(Chat.getUserDetail())
                .tag(this)
                .params("userId", Common.getImId())
                .params(isAppFriend ? "appFriendId" : "friendId", friendId)
                .execute(callback);
    }

    /**
     * 群详细
     */
    public void getGroupInfo(String groupId, Callback callback) {
        OkGo.<String>post(Chat.getGroupDetail())
                .tag(this)
                .params("userId", Common.getImId())
                .params("groupId", groupId)
                .execute(callback);
    }

    /**
     * 群成员
     **/
    public void getGroupMember(String groupId, Callback callback) {
        OkGo.<String>post(Chat.getGroupMemberList())
                .tag(this)
                .params("groupId", groupId)
                .execute(callback);
    }

    /**
     * 群成员详情
     **/
    public void getGroupMemberInfo(String groupId, String appUserId, Callback callback) {
        OkGo.<String>post(Chat.getGroupMemberInfo())
                .tag(this)
                .params("groupId", groupId)
                .params("appUserId", appUserId)
                .execute(callback);
    }

    /**
     * 获取消息记录
     **/
    public void getChatRecord(String id, long pageNum, int chatType, int type, boolean isGroupChatTypeTwo, Callback callback) {
        // chatType 0 loads a one-to-one history by friendId, and 1 loads a group history by
        // groupId. Any other value sends no request, and the callback never fires. Pages hold 50
        // records. type is sent only for single chats, and isGroupChatTypeTwo is used only for
        // groups, where true maps to groupChatType 2 and false to 1.
        switch (chatType) {
            case 0:
                OkGo.<String>post(Chat.getSingleRecord())
                        .tag(this)
                        .params("userId", Common.getImId())
                        .params("friendId", id)
                        .params("pageNum", pageNum)
                        .params("pageSize", 50)
                        .params("type", type)
                        .execute(callback);
                break;
            case 1:
                OkGo.<String>post(Chat.getGroupRecord())
                        .tag(this)
                        .params("userId", Common.getImId())
                        .params("groupId", id)
                        .params("pageNum", pageNum)
                        .params("pageSize", 50)
                        .params("groupChatType", isGroupChatTypeTwo ? 2 : 1)
                        .execute(callback);
                break;
        }
    }

    /**
     * 批量修改消息已读
     */
    public void setChatRead(int chatType, int groupChatType, int singleChatType, String id, Callback callback) {
        // Splits on chatType the same way as getChatRecord: 0 sends singleChatType as type with
        // friendId, 1 sends groupChatType as chatType with groupId, and any other value sends
        // nothing.
        if (chatType == 0) {
            OkGo.<String>post(Chat.setSingleChatRead())
                    .tag(this)
                    .params("userId", Common.getImId())
                    .params("friendId", id)
                    .params("type", singleChatType)
                    .execute(callback);
        } else if (chatType == 1) {
            OkGo.<String>post(Chat.setGroupChatRead())
                    .tag(this)
                    .params("userId", Common.getImId())
                    .params("groupId", id)
                    .params("chatType", groupChatType)
                    .execute(callback);
        }
    }

    /**
     * 会话列表
     */
    public void getChatList(String appUserId, Integer type, Callback callback) {
        // type is unboxed, so a null type throws NullPointerException before any request goes out.
        // Page size is fixed at 50, and no pageNum is sent.
        OkGo.<String>post(Chat.getChatList())
                .tag(this)
                .params("type", type.intValue())
                .params("appUserId", appUserId)
                .params("pageSize", 50)
                .execute(callback);
    }

    /**
     * 获取生意指引类别
     */
    public void getGuideItem(Callback callback) {
        // A GET request with parentId fixed to the string "0".
        OkGo.<String>get(Url.getProductType())
                .tag(this)
                .params("parentId", "0")
                .execute(callback);
    }

    /**
     * Bank-card calls take their endpoint from the caller rather than from Url. This method and
     * setDefaultBankCard send the same userBanksId form and differ only in the url passed.
     */
    public void deleteBankCard(String url, String userBanksId, Callback callback) {
        OkGo.<String>post(url)
                .tag(this)
                .params("userBanksId", userBanksId)
                .execute(callback);
    }

    public void setDefaultBankCard(String url, String userBanksId, Callback callback) {
        OkGo.<String>post(url)
                .tag(this)
                .params("userBanksId", userBanksId)
                .execute(callback);
    }

    public void getDefaultBankCard(String url, Callback callback) {
        OkGo.<String>post(url)
                .tag(this)
                .execute(callback);
    }

    /**
     * This call and getBankCardConfirm send the bean's getBody() as a JSON request body instead of
     * form parameters.
     */
    public void getBankCardCheck(String url, BankInfoRes bankInfoRes, Callback callback) {
        OkGo.<String>post(url)
                .tag(this)
                .upJson(bankInfoRes.getBody())
                .execute(callback);
    }

    public void getBankCardConfirm(String url, BankCardAddRes bankCardAddRes, Callback callback) {
        OkGo.<String>post(url)
                .tag(this)
                .upJson(bankCardAddRes.getBody())
                .execute(callback);
    }

    /**
     * Like getDefaultBankCard, this posts to the given url with no parameters.
     */
    public void getBankCardList(String url, Callback callback) {
        OkGo.<String>post(url)
                .tag(this)
                .execute(callback);
    }

    public void getBankList(boolean isPersonal, int pageNum, String keywords, Callback callback) {
        // isPersonal selects Url.getBankPer(), otherwise Url.getBankCom(). keywords and paging at
        // 25 per page are sent either way.
        OkGo.<String>post(isPersonal ? Url.getBankPer() : Url.getBankCom())
                .params("keywords", keywords)
                .params("pageNum", pageNum)
                .params("pageSize", 25)
                .tag(this)
                .execute(callback);
    }

    /**
     * 用户信息
     */
    public void getUserInfo(Callback callback) {
        OkGo.<String>post(Chat.getUserInfo())
                .params("userId", Common.getImId())
                .tag(this)
                .execute(callback);
    }

    public void setDeviceInfo(DeviceBean deviceBean, Callback callback) {
        // The device bean goes out as a JSON body from getBody(), not as form fields.
        OkGo.<String>post(Url.setDeviceInfo())
                .upJson(deviceBean.getBody())
                .tag(this)
                .execute(callback);
    }

    /**
     * 作品详情
     */
    public void getOpusDetail(String pid, Callback callback) {
        OkGo.<String>post(Url.getOpusDetail())
                .params("pid", pid)
                .tag(this)
                .execute(callback);
    }

    /**
     * A GET with no parameters, so everything the server needs must already be in url.
     */
    public void cancellationAccount(String url, Callback callback) {
        OkGo.<String>get(url)
                .tag(this)
                .execute(callback);
    }


    /**
     * 店铺信息
     *
     * @param categoryId        分类ID
     * @param productCategoryId 条目ID
     * @param storeId           店铺ID
     * @param pageNum           页数
     */
    public void getStoreData(String categoryId, String productCategoryId, String storeId, int pageNum, Callback loadCallback) {
        // productCategoryId is sent under the name layoutMenuId, not under its own name. Page size
        // is fixed at 25.
        OkGo.<String>get(Url.getStoreProduct())
                .tag(this)
                .params("categoryId", categoryId)
                .params("layoutMenuId", productCategoryId)
                .params("storeId", storeId)
                .params("pageNum", pageNum)
                .params("pageSize", 25)
                .execute(loadCallback);
    }

    public void updatePhoneInfo(PhoneBean phoneBean, Callback callback) {
        // The phone bean goes out as a JSON body from getBody().
        OkGo.<String>post(Chat.updatePhoneInfo())
                .tag(this)
                .upJson(phoneBean.getBody())
                .execute(callback);
    }

    public void deletePhoneInfo(String appUserId, Callback callback) {
        OkGo.<String>post(Chat.deletePhoneInfo())
                .tag(this)
                .params("appUserId", appUserId)
                .execute(callback);
    }

    /**
     * 我的粉丝
     */
    public void getFanList(String url, int pageNum, String fansId, int userType, Callback callback) {
        // userType picks the name fansId is sent under: 1 gives storeId, 2 gives promoterId and 3
        // gives buyerId.
        String fansParamsKey = "";
        if (userType == 1) {
            fansParamsKey = "storeId";
        } else if (userType == 2) {
            fansParamsKey = "promoterId";
        } else if (userType == 3) {
            fansParamsKey = "buyerId";
        }
        OkGo.<String>get(url)
                .params(fansParamsKey, fansId)
                .params("pageNum", pageNum)
                .params("pageSize", 25)
                .tag(this)
                .execute(callback);
    }

    public void getShareOpus(String opusId, Callback callback) {
        OkGo.<String>post(Url.getShareOpus())
                .tag(this)
                .params("pid", opusId)
                .execute(callback);
    }

    public void deleteChatItem(int chatType, String itemId, Callback callback) {
        // chatType 0 deletes one single-chat message by chatContentId, and 1 deletes one group
        // message by groupChatContentId. Any other value sends nothing, and the callback never
        // fires.
        if (chatType == 0) {
            OkGo.<String>post(Chat.deleteSingleChatItem())
                    .tag(this)
                    .params("chatContentId", itemId)
                    .execute(callback);
        } else if (chatType == 1) {
            OkGo.<String>post(Chat.deleteGroupChatItem())
                    .tag(this)
                    .params("groupChatContentId", itemId)
                    .execute(callback);
        }
    }

    public void deleteChatRecord(int chatType, int groupChatType, String chatId, Callback callback) {
        // Clears a whole conversation for the IM user. groupChatType is sent only on the group
        // branch and is ignored when chatType is 0. A chatType other than 0 or 1 sends nothing.
        if (chatType == 0) {
            OkGo.<String>post(Chat.deleteSingleChatRecord())
                    .tag(this)
                    .params("userId", Common.getImId())
                    .params("friendId", chatId)
                    .execute(callback);
        } else if (chatType == 1) {
            OkGo.<String>post(Chat.deleteGroupChatRecord())
                    .tag(this)
                    .params("userId", Common.getImId())
                    .params("groupChatType", groupChatType)
                    .params("groupId", chatId)
                    .execute(callback);
        }
    }

    public void getNoticeList(String appUserId, int pageNum, Callback callback) {
        // type is fixed at 1 and page size at 25, so only pageNum and appUserId vary.
        OkGo.<String>post(Chat.getNoticeList())
                .tag(this)
                .params("type", 1)
                .params("pageNum", pageNum)
                .params("pageSize", 25)
                .params("appUserId", appUserId)
                .execute(callback);
    }

    public void updateBlackState(String appUserId, boolean isBlack, Callback callback) {
        OkGo.<String>post(Chat.updateFriendSetting())
                .tag(this)
                .params("userId", Common.getImId())
                .params("friendId", appUserId)
                .params("isBlacklist", !isBlack ? "0" : "1")
                .execute(callback);
    }

    /**
     * 获取未读消息数
     */
    public void getNoReadCount(Callback callback) {
        OkGo.<String>post(Chat.getNoReadCount())
                .tag(this)
                .params("userId", Common.getImId())
                .execute(callback);
    }

    public void setNoticeRead(String noticeId, Callback callback) {
        OkGo.<String>post(Chat.setNoticeRead())
                .tag(this)
                .params("publishNoticeId", noticeId)
                .execute(callback);
    }

    public void setNoticeReadAll(String appUserId, Callback callback) {
        OkGo.<String>post(Chat.setNoticeReadAll())
                .tag(this)
                .params("appUserId", appUserId)
                .execute(callback);
    }

    /**
     * Unlike getNoticeList, type here comes from the caller as a String. Pages hold 25 entries.
     */
    public void getNoticeInfoDetail(String appUserId, int page, String type, Callback callback) {
        OkGo.<String>post(Chat.getNoticeInfoDetail())
                .tag(this)
                .params("appUserId", appUserId)
                .params("pageNum", page)
                .params("pageSize", 25)
                .params("type", type)
                .execute(callback);
    }

    public void setNoticeInfoRead(String appUserId, String type, Callback callback) {
        // Uses the same String type and appUserId pair as getNoticeInfoDetail.
        OkGo.<String>post(Chat.setNoticeInfoRead())
                .tag(this)
                .params("type", type)
                .params("appUserId", appUserId)
                .execute(callback);
    }

    public void getGroupCheckType(Callback callback) {
        OkGo.<String>post(Chat.getCheckType())
                .tag(this)
                .params("userId", Common.getImId())
                .execute(callback);
    }

    public void setGroupCheckType(String type, Callback callback) {
        // type is sent as the caller's String, together with the IM user id.
        OkGo.<String>post(Chat.updateGroupCheckType())
                .tag(this)
                .params("userId", Common.getImId())
                .params("type", type)
                .execute(callback);
    }

    public void setGuideRead(String id, Callback callback) {
        OkGo.<String>post(Chat.setGuideRead())
                .tag(this)
                .params("appUserId", id)
                .execute(callback);
    }

    public void getVersionInfo(Callback callback) {
        // type is fixed at 1; no other parameter is sent.
        OkGo.<String>post(Url.getVersionInfo())
                .tag(this)
                .params("type", 1)
                .execute(callback);
    }

    public void setReportInfo(ReportBean reportBean, Callback callback) {
        // The report bean goes out as a JSON body from getBody().
        OkGo.<String>post(Url.setReportChat())
                .upJson(reportBean.getBody())
                .tag(this)
                .execute(callback);
    }

    /**
     * 产品类别
     */
    public void getClassify(Callback callback) {
        OkGo.<String>post(Url.getClassify())
                .tag(this)
                .execute(callback);
    }

    /**
     * 产品条目列表（根据分类ID）
     */
    public void getClassifyProduct(int pageNum, String productCategoryId, Callback callback) {
        // Page size is fixed at 25, and productCategoryId is sent under its own name.
        OkGo.<String>post(Url.getClassifyProduct())
                .tag(this)
                .params("productCategoryId", productCategoryId)
                .params("pageNum", pageNum)
                .params("pageSize", 25)
                .execute(callback);
    }

    /**
     * 券可用列表
     */
    public void getTicketList(int pageNum, Callback callback) {
        OkGo.<String>post(Url.getTicketList())
                .tag(this)
                .params("pageNum", pageNum)
                .params("pageSize", 25)
                .execute(callback);
    }

    /**
     * 获取启动页广告
     */
    public void getSplashImg(Callback callback) {
        OkGo.<String>post(Url.getSplashImg())
                .tag(this)
                .execute(callback);
    }

    /**
     * 标签列表
     */
    public void getOpusPosition(String level0productCategoryId, Callback callback) {
        // Sends level0productCategoryId as pid with a page size of 25 but no pageNum.
        OkGo.<String>get(Url.getOpusPosition())
                .tag(this)
                .params("pid", level0productCategoryId)
                .params("pageSize", 25)
                .execute(callback);
    }
}
