package com.welvidor.app.store.event;

/**
 * 职员列表更新
 */
public class StorePeopleListUpdateEvent {

}
