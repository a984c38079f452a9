// Stand-in for the Hyphenate IM SDK's EMGroupOptions: the settings of a group being created.
package com.hyphenate.chat;

public class EMGroupOptions {
    public int maxUsers = 200;
    public EMGroupManager.EMGroupStyle style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite;
    public boolean inviteNeedConfirm;
    public String extField;
}
