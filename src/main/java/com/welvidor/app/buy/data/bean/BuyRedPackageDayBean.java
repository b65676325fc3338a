/*
 * Describes one red-packet ledger entry and turns its numeric type and a status id into display
 * labels.
 */
package com.welvidor.app.buy.data.bean;

import android.text.TextUtils;

import com.welvidor.app.assembly.data.bean.BaseBean;

public class BuyRedPackageDayBean extends BaseBean {

    private String id;
    private Integer type;//类型 1 购物红包 2 分享红包 3转账收入 4转账支出 5购物支付 6退款收入
    private String date;//时间
    private String money;//钱数
    private String typeName;
    private String statusName;
    private String statusHint;
    private Boolean isShowRefund;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * Computes the label only when typeName is empty, then caches it in the field. A name that is
     * already present is kept, and a later setType does not change a cached one. Types 1 to 6 map
     * to their labels, for example 3 gives 转账收入. Any other number, such as 7, gives 红包.
     */
    public String getTypeName() {
        if (TextUtils.isEmpty(typeName)) {
            switch (type) {
                case 1:
                    typeName = "购物红包";
                    break;
                case 2:
                    typeName = "分享红包";
                    break;
                case 3:
                    typeName = "转账收入";
                    break;
                case 4:
                    typeName = "转账支出";
                    break;
                case 5:
                    typeName = "购物支付";
                    break;
                case 6:
                    typeName = "退款收入";
                    break;
                default:
                    typeName = "红包";
                    break;
            }
        }
        return typeName;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getStatusHint() {
        return statusHint;
    }

    /**
     * Only status "2" gives the refund label and sets the refund flag to true. Any other id,
     * including null, gives the pending label and false. The hint text is the same in both cases.
     */
    public void setStatus(String statusId) {
        statusName = "2".equals(statusId) ? "(用户退款)" : "(待确认)";
        statusHint = "如不发生退款，待确认收入将在用户收货并核验无误后，自动确认为收入，时间一般在3-20天内。";
        isShowRefund = "2".equals(statusId);
    }

    /**
     * Null until setStatus has run.
     */
    public Boolean getShowRefund() {
        return isShowRefund;
    }

}
