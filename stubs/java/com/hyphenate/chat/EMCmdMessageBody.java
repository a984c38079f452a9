// Stand-in for the Hyphenate IM SDK's EMCmdMessageBody: a command message's action.
package com.hyphenate.chat;

import android.os.Parcel;

public class EMCmdMessageBody extends EMMessageBody {
    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    EMCmdMessageBody(Parcel in) {
        this(in.readString());
    }

    public String action() {
        return action;
    }

    @Override
    void write(Parcel out) {
        out.writeString(action);
    }
}
