package com.belletor.chat.bean;

/**
 * 暂为空壳
 */
public class NoticeMessage {
}
