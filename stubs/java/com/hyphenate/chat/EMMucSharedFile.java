// Stand-in for the Hyphenate IM SDK's EMMucSharedFile: a file shared in a group.
package com.hyphenate.chat;

public class EMMucSharedFile {
    private final String fileId;
    private final String fileName;
    private final String fileOwner;
    private final long fileUpdateTime;
    private final long fileSize;
    private final String localPath;

    EMMucSharedFile(String fileId, String fileName, String fileOwner, long fileUpdateTime, long fileSize, String localPath) {
        this.fileId = fileId;
        this.fileName = fileName;
        this.fileOwner = fileOwner;
        this.fileUpdateTime = fileUpdateTime;
        this.fileSize = fileSize;
        this.localPath = localPath;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileOwner() {
        return fileOwner;
    }

    public long getFileUpdateTime() {
        return fileUpdateTime;
    }

    public long getFileSize() {
        return fileSize;
    }

    String getLocalPath() {
        return localPath;
    }
}
