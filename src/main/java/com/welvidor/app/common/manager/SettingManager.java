/*
 * Base holder that pairs a storage name with a StorageManager opened under that name, for
 * subclasses.
 */
package com.welvidor.app.common.manager;

import com.welvidor.app.base.manager.StorageManager;

public class SettingManager {

    public String type;
    protected StorageManager storageManager;

    public SettingManager(String type) {

        this.type=type;
        storageManager=new StorageManager(type);
    }
}
