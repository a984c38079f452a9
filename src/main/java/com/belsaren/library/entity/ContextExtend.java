/*
 * Plain data holder for extra message details: an address with a subtitle, a latitude and
 * longitude, a file name and type, and a height and width. Each has a getter and setter, and there
 * is no other logic.
 */
package com.belsaren.library.entity;

public class ContextExtend {
    private String address;
    private String subTitle;
    /**
     * Coordinates are kept as Strings, so callers must parse them before doing any arithmetic;
     * null means none was set.
     */
    private String latitude;
    private String longitude;
    private String fileName;
    private String fileType;
    /**
     * Height and width are ints that stay 0 when never set, so a size of 0 also stands for unset.
     */
    private int height;
    private int width;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
