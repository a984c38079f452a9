// Stand-in for the Hyphenate IM SDK's EMPushConfigs: the push (no-disturb) settings of the current user.
package com.hyphenate.chat;

public class EMPushConfigs {
    boolean noDisturbOn;
    int noDisturbStartHour = -1;
    int noDisturbEndHour = -1;

    public boolean isNoDisturbOn() {
        return noDisturbOn;
    }

    public int getNoDisturbStartHour() {
        return noDisturbStartHour;
    }

    public int getNoDisturbEndHour() {
        return noDisturbEndHour;
    }
}
