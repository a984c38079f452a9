/*
 * Wraps one int, has_news, which reads as the int default 0 unless it has been set.
 */
package com.belsaren.library.entity;

public class NewsExistEntity {
    private int has_news;

    public int getHas_news() {
        return has_news;
    }

    public void setHas_news(int has_news) {
        this.has_news = has_news;
    }
}
