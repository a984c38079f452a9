// Stand-in for the Hyphenate IM SDK's EMDeviceInfo: one device an account is logged in on.
package com.hyphenate.chat;

public class EMDeviceInfo {
    private final String resource;
    private final String deviceUUID;
    private final String deviceName;

    EMDeviceInfo(String resource, String deviceUUID, String deviceName) {
        this.resource = resource;
        this.deviceUUID = deviceUUID;
        this.deviceName = deviceName;
    }

    public String getResource() {
        return resource;
    }

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
