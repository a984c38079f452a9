/*
 * Plain data holder for one news item: id, title, content, image, link and creation time. All are
 * Strings with getters and setters, and there is no other logic.
 */
package com.belsaren.library.entity;

public class NewsEntity {
    private String id;
    private String title;
    private String content;
    private String image;
    private String url;
    /**
     * Kept as the String it was set with; no parsing or time zone is applied here, and null means
     * unset.
     */
    private String create_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
