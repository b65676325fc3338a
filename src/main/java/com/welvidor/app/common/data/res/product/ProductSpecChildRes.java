package com.welvidor.app.common.data.res.product;

import android.text.TextUtils;

import com.welvidor.app.assembly.data.res.BaseRes;

import java.util.List;

/**
 * One value of a spec group (e.g. "Red" of colour). parentName is the group's name, set by the
 * app when the values are listed.
 */
public class ProductSpecChildRes extends BaseRes {
    private String id;
    private String value;
    private boolean selected;
    private String parentName;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public boolean getSelected() {
        return selected;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    /**
     * Whether the list holds a value with this id and value. A null list holds nothing.
     */
    public boolean isHave(List<ProductSpecChildRes> list) {
        if (list == null) {
            return false;
        }
        for (ProductSpecChildRes res : list) {
            if (TextUtils.equals(id, res.getId()) && TextUtils.equals(value, res.getValue())) {
                return true;
            }
        }
        return false;
    }
}
