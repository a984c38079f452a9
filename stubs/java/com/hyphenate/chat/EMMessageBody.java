// Stand-in for the Hyphenate IM SDK's EMMessageBody: the content of a message.
package com.hyphenate.chat;

import android.os.Parcel;

public abstract class EMMessageBody {
    /** Writes the fields; each body type reads them back in its (Parcel) constructor. */
    abstract void write(Parcel out);
}
