package com.nordaria.im;

import android.app.Application;

/**
 * Huawei push: started only on Huawei devices, and this host is none, so there is nothing to start.
 */
public class HMSPushHelper {

    private static HMSPushHelper instance;

    public static synchronized HMSPushHelper getInstance() {
        if (instance == null) {
            instance = new HMSPushHelper();
        }
        return instance;
    }

    public void initHMSAgent(Application app) {
    }
}
