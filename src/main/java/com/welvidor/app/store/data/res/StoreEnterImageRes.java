/*
 * Holds up to five image strings in fixed slots and turns the filled slots into a list.
 */
package com.welvidor.app.store.data.res;

import android.text.TextUtils;

import com.welvidor.app.assembly.data.res.BaseRes;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 店铺入驻上传图片
 */
public class StoreEnterImageRes extends BaseRes {
    /**
     * Each slot may be null; the setters store values as given, with no checks.
     */
    private String provepicOne;
    private String provepicTwo;
    private String provepicThree;
    private String provepicFour;
    private String provepicFive;

    public String getProvepicOne() {
        return provepicOne;
    }

    public void setProvepicOne(String provepicOne) {
        this.provepicOne = provepicOne;
    }

    public String getProvepicTwo() {
        return provepicTwo;
    }

    public void setProvepicTwo(String provepicTwo) {
        this.provepicTwo = provepicTwo;
    }

    public String getProvepicThree() {
        return provepicThree;
    }

    public void setProvepicThree(String provepicThree) {
        this.provepicThree = provepicThree;
    }

    public String getProvepicFour() {
        return provepicFour;
    }

    public void setProvepicFour(String provepicFour) {
        this.provepicFour = provepicFour;
    }

    public String getProvepicFive() {
        return provepicFive;
    }

    public void setProvepicFive(String provepicFive) {
        this.provepicFive = provepicFive;
    }

    /**
     * Builds a new list on each call from slots One to Five in that order, skipping any slot that
     * TextUtils.isEmpty reports as null or empty. Example: One "a", Two null, Three "", Four "b"
     * gives ["a","b"], so a list index does not tell which slot an image came from.
     */
    public List<String> getList() {
        List<String> imageList = new ArrayList<>();
        if (!TextUtils.isEmpty(provepicOne)) {
            imageList.add(provepicOne);
        }
        if (!TextUtils.isEmpty(provepicTwo)) {
            imageList.add(provepicTwo);
        }
        if (!TextUtils.isEmpty(provepicThree)) {
            imageList.add(provepicThree);
        }
        if (!TextUtils.isEmpty(provepicFour)) {
            imageList.add(provepicFour);
        }
        if (!TextUtils.isEmpty(provepicFive)) {
            imageList.add(provepicFive);
        }
        return imageList;
    }
}
