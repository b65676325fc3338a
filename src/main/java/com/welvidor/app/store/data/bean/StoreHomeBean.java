/*
 * Describes one item in the store home's middle navigation: an id, an image resource int, a
 * red-dot flag, and either a click listener or a target activity class. Each constructor sets only
 * one of the two actions and leaves the other null, so code that handles an item must check which
 * one is present. The red-dot flag starts false until setRedPoint is called.
 */
package com.welvidor.app.store.data.bean;

import com.welvidor.app.base.view.BaseActivity;

/**
 * 店铺主页 - 中间导航
 */
public class StoreHomeBean {
    private int id;
    private int img;
    private boolean isRedPoint;

    private OnStoreHomeBeanListener listener;
    private Class<? extends BaseActivity> aClass;

    public StoreHomeBean(int id, int img, OnStoreHomeBeanListener listener) {
        this.id = id;
        this.img = img;
        this.listener = listener;
    }

    public StoreHomeBean(int id, int img, Class<? extends BaseActivity> aClass) {
        this.id = id;
        this.img = img;
        this.aClass = aClass;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public Class<? extends BaseActivity> getaClass() {
        return aClass;
    }

    public void setaClass(Class<? extends BaseActivity> aClass) {
        this.aClass = aClass;
    }

    public OnStoreHomeBeanListener getListener() {
        return listener;
    }

    public void setListener(OnStoreHomeBeanListener listener) {
        this.listener = listener;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isRedPoint() {
        return isRedPoint;
    }

    public void setRedPoint(boolean redPoint) {
        isRedPoint = redPoint;
    }

    /**
     * Callback for items built with the listener constructor. Items built with an activity class
     * have no listener unless setListener adds one.
     */
    public interface OnStoreHomeBeanListener {
        void onClick();
    }

}
