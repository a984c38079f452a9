// Stand-in for the Hyphenate IM SDK's EMFileMessageBody: the content of a message that carries a file.
package com.hyphenate.chat;

import android.os.Parcel;

import java.io.File;

public abstract class EMFileMessageBody extends EMMessageBody {
    String fileName;
    String localUrl;
    String remoteUrl;
    long fileLength;

    EMFileMessageBody(String localPath) {
        File file = new File(localPath);
        fileName = file.getName();
        localUrl = localPath;
        fileLength = file.length();
    }

    EMFileMessageBody(Parcel in) {
        fileName = in.readString();
        localUrl = in.readString();
        remoteUrl = in.readString();
        fileLength = in.readLong();
    }

    @Override
    void write(Parcel out) {
        out.writeString(fileName);
        out.writeString(localUrl);
        out.writeString(remoteUrl);
        out.writeLong(fileLength);
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    /** Where the IM service keeps the file: a file: URL into its store, or an http(s) URL. */
    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }
}
