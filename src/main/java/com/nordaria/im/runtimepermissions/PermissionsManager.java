package com.nordaria.im.runtimepermissions;

import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the state of each runtime permission as the permission results report it.
 */
public class PermissionsManager {

    private static PermissionsManager mInstance;
    private final Map<String, Permissions> mStates = new HashMap<>();

    public static synchronized PermissionsManager getInstance() {
        if (mInstance == null) {
            mInstance = new PermissionsManager();
        }
        return mInstance;
    }

    /**
     * Records the results of a permission request (from onRequestPermissionsResult). A permission
     * without a result is NOT_FOUND.
     */
    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        for (int i = 0; i < permissions.length; i++) {
            Permissions state;
            if (results == null || i >= results.length) {
                state = Permissions.NOT_FOUND;
            } else if (results[i] == PackageManager.PERMISSION_GRANTED) {
                state = Permissions.GRANTED;
            } else {
                state = Permissions.DENIED;
            }
            mStates.put(permissions[i], state);
        }
    }
}
