package com.welvidor.app.base.mvp;

/**
 * V层
 */
public interface IView {
}
