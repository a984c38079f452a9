// Stand-in for the Hyphenate IM SDK's EMOptions: the settings given to EMClient.init.
package com.hyphenate.chat;

public class EMOptions {
    private String appKey;
    private boolean autoLogin = true;
    private boolean acceptInvitationAlways = true;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public boolean getAutoLogin() {
        return autoLogin;
    }

    /** When true (the default) a friend invitation makes both users contacts at once. */
    public void setAcceptInvitationAlways(boolean acceptInvitationAlways) {
        this.acceptInvitationAlways = acceptInvitationAlways;
    }

    public boolean getAcceptInvitationAlways() {
        return acceptInvitationAlways;
    }
}
