/*
 * Holds what a share needs: a title, link, description and image. Each field has a getter and a
 * setter that read and write it directly with no checks, so any value may be null or empty.
 */
package com.ellador.house.entity;

/**
 * 分享信息
 */
public class ShareInfoEntity {

    private String title;
    private String url;
    private String desc;
    private String image;

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
