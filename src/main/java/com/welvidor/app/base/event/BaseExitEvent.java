package com.welvidor.app.base.event;

/**
 * 退出事件：收到后所有界面关闭
 */
public class BaseExitEvent {
}
