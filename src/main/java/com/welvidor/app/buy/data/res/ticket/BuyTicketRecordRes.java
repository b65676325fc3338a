/*
 * Describes one coupon transaction: a type code from 1 to 6, credit and debit amounts, a status
 * and timestamps. The display values are derived from type and status: a type name, a pending tag,
 * a hint sentence and the isDetail flag. Each of these returns "" or false for a null or unknown
 * type.
 */
package com.welvidor.app.buy.data.res.ticket;

import com.welvidor.app.assembly.data.res.BaseRes;
import com.welvidor.app.base.util.PriceUtil;

public class BuyTicketRecordRes extends BaseRes {

    /**
     * 唯一标识符
     */
    private String pid;

    /**
     * 记录类型
     * 1：新人福利
     * 2：签到奖励
     * 3：拉新奖励
     * 4：消费支出
     * 5：订单取消
     * 6：订单退款
     */
    private Integer type;

    /**
     * 数量
     */
    private Double credit;

    /**
     * 状态，0：待付款
     */
    private Integer status;

    private String createTime;

    private String createdDate;

    /**
     * Passes credit and debit, both Double and possibly null, to PriceUtil.sub.
     */
    public String getMoney() {
        return PriceUtil.sub(credit, debit);
    }

    private Double debit;

    public String getTypeName() {
        if (type == null) {
            return "";
        }
        // A switch on an Integer unboxes it, so the null check above is what stops a null type
        // from throwing NullPointerException.
        switch (type) {
            case 1:
                return "新人福利";
            case 2:
                return "签到奖励";
            case 3:
                return "拉新奖励";
            case 4:
                return "消费支出";
            case 5:
                return "订单取消";
            case 6:
                return "订单退款";
            default:
                return "";
        }
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public boolean isDetail() {
        // True for types 3, 4, 5 and 6, and false for 1, 2, null or any other code. The null check
        // must come first because each == here unboxes type.
        return type != null && (type == 4 || type == 3 || type == 5 || type == 6);
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTypeTag() {
        // Only a type 4 record whose status is exactly 0 gets the pending-payment tag; a null
        // status counts as not pending.
        if (type != null && type == 4) {
            if (status != null && status == 0) {
                return "(待付款)";
            }
        }
        return "";
    }

    /**
     * Types 5 and 6 get fixed coupon-returned texts. Type 4 gets the deduction text, with the
     * pending suffix only when status is 0. Null or other types give "".
     */
    public String getStatusHint() {
        if (type == null) {
            return "";
        } else if (type == 5) {
            return "订单取消购物券退回";
        } else if (type == 6) {
            return "订单退款购物券退回";
        } else if (type == 4) {
            if (status != null && status == 0) {
                return "购物券抵减(待付款)";
            } else {
                return "购物券抵减";
            }
        } else {
            return "";
        }
    }

}
