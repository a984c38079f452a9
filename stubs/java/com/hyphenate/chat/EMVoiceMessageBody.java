// Stand-in for the Hyphenate IM SDK's EMVoiceMessageBody: a voice message's recording and length.
package com.hyphenate.chat;

import android.os.Parcel;

import java.io.File;

public class EMVoiceMessageBody extends EMFileMessageBody {
    private final int length;

    public EMVoiceMessageBody(File voiceFile, int lengthSeconds) {
        super(voiceFile.getPath());
        this.length = lengthSeconds;
    }

    EMVoiceMessageBody(Parcel in) {
        super(in);
        length = in.readInt();
    }

    @Override
    void write(Parcel out) {
        super.write(out);
        out.writeInt(length);
    }

    /** Length in seconds. */
    public int getLength() {
        return length;
    }
}
