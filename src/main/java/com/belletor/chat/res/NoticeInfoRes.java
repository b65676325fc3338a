/*
 * Carries one account notice (id, time, IM user, amount, detail id, content) whose integer type
 * code, 1 to 25, drives every derived getter. The switches group codes into families: 1–6
 * red-packet entries, 7 commission, 8 withdrawal, 9–13 refunds shown as order details, 14–19
 * shopping vouchers and 20–25 pending or cancelled income. From these families they produce a
 * title, a detail category matching the TYPE_ constants, link text, an amount label, a sign, a
 * type name and several flags. Every derived getter unboxes type, so it must be set first.
 */
package com.belletor.chat.res;

public class NoticeInfoRes {
    private String id;
    private String createTime;
    private String imUserId;
    private String amount;
    private String detailId;
    /**
     * Notice code, expected in 1..25; codes outside that range fall to each switch's default, and
     * a null value makes every derived getter throw NullPointerException.
     */
    private Integer type;
    private Integer userType;
    private String content;
    /**
     * 收益
     */
    public static final int TYPE_RED_PACKAGE_DETAIL = 0;
    /**
     * 佣金
     */
    public static final int TYPE_COMMISSION_DETAIL = 1;
    /**
     * 提现
     */
    public static final int TYPE_WITHDRAWAL_DETAIL = 2;
    /**
     * 订单
     */
    public static final int TYPE_ORDER_DETAIL = 3;
    /**
     * 购物券
     */
    public static final int TYPE_TICKET_DETAIL = 4;
    /**
     * 待确认红包
     */
    public static final int TYPE_WAIT_DETAIL = 5;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Codes 1–6 and 20–25 share the red-packet title, and 7 and 8 share the commission title, so a
     * withdrawal (8) is titled like a commission; any other code, 0 or 26 for example, yields an
     * empty string.
     */
    public String getTitle() {
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return "红包消息";
            case 7:
            case 8:
                return "佣金消息";
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                return "退款消息";
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
                return "购物券消息";
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                return "红包消息";
            default:
                return "";
        }
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Maps the code to one of the TYPE_ constants; for example 12 gives TYPE_ORDER_DETAIL (3) and
     * 22 gives TYPE_WAIT_DETAIL (5). Unknown codes return -1, which matches none of the constants.
     */
    public int getDetailType() {
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return TYPE_RED_PACKAGE_DETAIL;
            case 7:
                return TYPE_COMMISSION_DETAIL;
            case 8:
                return TYPE_WITHDRAWAL_DETAIL;
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                return TYPE_ORDER_DETAIL;
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
                return TYPE_TICKET_DETAIL;
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                return TYPE_WAIT_DETAIL;
            default:
                return -1;
        }
    }

    /**
     * Link text for the detail view; codes 14 and 15 have no case of their own and, like unknown
     * codes, get the generic text, the same two codes for which isDetail reports false.
     */
    public String getDetailName() {
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return "查看红包详情";
            case 7:
                return "查看佣金详情";
            case 8:
                return "查看提现记录";
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                return "查看订单详情";
            case 16:
            case 17:
            case 18:
            case 19:
                return "查看券购详情";
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                return "查看待确认详情";
            default:
                return "查看详情";
        }
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Chooses the amount label by direction: codes 4 and 5 are spending, 8 is a withdrawal, 9–13
     * are refunds and 14–19 voucher amounts, while 1–3, 6, 7 and 20–25 all take the income label.
     */
    public String getMoneyType() {
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 6:
            case 7:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                return "收入金额";
            case 4:
            case 5:
                return "支出金额";
            case 8:
                return "提现金额";
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                return "退款金额";
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
                return "购物券金额";
            default:
                return "";
        }
    }

    /**
     * Returns a minus sign to prefix the amount for codes 4, 5, 8 and 17 and an empty string for
     * every other code; for example type 17 gives "-" while type 16 gives "". Each != comparison
     * unboxes type.
     */
    public String getMoneyRange() {
        if (type != 4 && type != 5 && type != 8 && type != 17) {
            return "";
        }
        return "-";
    }

    /**
     * The finest-grained label, one name per code from 1 to 25; 20–22 are pending income and 23–25
     * the same sources cancelled after a refund, pairing 20/23, 21/24 and 22/25 by source.
     */
    public String getTypeName() {
        switch (type) {
            case 1:
                return "购物红包";
            case 2:
                return "分享红包";
            case 3:
                return "转账收入";
            case 4:
                return "转账支出";
            case 5:
                return "购物支付";
            case 6:
                return "退款收入";
            case 7:
                return "推广收入";
            case 8:
                return "提现";
            case 9:
                return "退回红包";
            case 10:
                return "退回支付宝";
            case 11:
                return "退回快捷支付";
            case 12:
                return "退回云闪付";
            case 13:
                return "退回微信";
            case 14:
                return "新人礼包";
            case 15:
                return "签到礼包";
            case 16:
                return "拉新奖励";
            case 17:
                return "购物抵扣";
            case 18:
                return "订单取消";
            case 19:
                return "订单退款";
            case 20:
                return "购物红包(待确认收入)";
            case 21:
                return "分享红包(待确认收入)";
            case 22:
                return "推广收入(待确认收入)";
            case 23:
                return "购物红包(用户已退款，收入取消)";
            case 24:
                return "分享红包(用户已退款，收入取消)";
            case 25:
                return "推广收入(用户已退款，收入取消)";
            default:
                return "";
        }
    }

    /**
     * Caption for the line showing getTypeName; codes 7 and 8 share a generic caption, and unknown
     * codes give an empty string.
     */
    public String getTypeIntro() {
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                return "红包类型";
            case 7:
            case 8:
                return "类型";
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                return "退款方式";
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
                return "购物券类型";
            default:
                return "";
        }
    }

    public String getImUserId() {
        return imUserId;
    }

    public void setImUserId(String imUserId) {
        this.imUserId = imUserId;
    }

    /**
     * False only for codes 14 and 15, the two without their own link text in getDetailName;
     * intValue() throws if type is null.
     */
    public boolean isDetail() {
        return type.intValue() != 14 && type.intValue() != 15;
    }

    /**
     * True for code 15 alone, so code 14 is neither a detail nor a ticket.
     */
    public boolean isTicket() {
        return type.intValue() == 15;
    }

    /**
     * False for the voucher codes 14–19 and true for every other code, unknown ones included,
     * since only those cases return early.
     */
    public boolean isImNotice() {
        switch (type) {
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
                return false;
        }
        return true;
    }

    /**
     * Pairs pending and cancelled entries by source: 20 and 23 give 1, 21 and 24 give 2; 22 and
     * 25, though in the wait family of getDetailType, give -1 like any unrelated code.
     */
    public Integer getWaitType() {
        switch (type) {
            case 20:
            case 23:
                return 1;
            case 21:
            case 24:
                return 2;
            default:
                return -1;
        }
    }
}
