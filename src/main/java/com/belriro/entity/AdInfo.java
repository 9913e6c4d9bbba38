/*
 * Ad record with a title, image and target url; only title has a setter.
 */
package com.belriro.entity;

/**
 * 广告
 */
public class AdInfo {

    private String title;
    private String img;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }
}
