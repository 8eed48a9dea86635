/*
 * Holds one video's id, title, added-on text, view count and the relative paths of its thumbnail
 * and link. The thumbnail and link getters prefix a fixed server admin base path, so callers get
 * full URLs while the setters take relative paths.
 */
package com.mirator.model;

public class Video {

    private int id = 0;
    private String title = null;
    private String addedon = null;
    private String thumbnail = null;
    private String videolink = null;
    private int views = 0;

    public Video(int id, String title, String addedon, String thumbnail, String videolink, int views) {
        this.id = id;
        this.title = title;
        this.addedon = addedon;
        this.thumbnail = thumbnail;
        this.videolink = videolink;
        this.views = views;
    }

    /**
     * This short form leaves id and views at 0 and addedon null. Bound in VideoAdapter, such a
     * video gets the transition name "Thumb_0" and shows "Total views : 0".
     */
    public Video(String title, String thumbnail, String videolink) {
        this.title = title;
        this.thumbnail = thumbnail;
        this.videolink = videolink;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddedon() {
        return addedon;
    }

    public void setAddedon(String addedon) {
        this.addedon = addedon;
    }

    /**
     * The prefix is added on every call, so a path that was never set yields the base path
     * followed by "null".
     */
    public String getThumbnail() {
        return "https://app-server.example/admin/" + thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getVideolink() {
        return "https://app-server.example/admin/" + videolink;
    }

    public void setVideolink(String videolink) {
        this.videolink = videolink;
    }
}
