/*
 * Holds one video entry's name, address, id and added or modified times behind plain getters and
 * setters, with no checks or derived values.
 */
package com.obtavel.tv.cloudgs.entity;

/**
 * Declares no toString and is not Serializable, so printing it shows only the class name and hash
 * code.
 */
public class VideoIntroduceEntity {


    private String VideoName;
    private String VideoUrl;
    private int Id;
    /**
     * Both date fields are raw Strings whose format is set by whatever fills them.
     */
    private String DateAdded;
    private String DateModify;


    public String getVideoName() {
        return VideoName;
    }

    public void setVideoName(String VideoName) {
        this.VideoName = VideoName;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String VideoUrl) {
        this.VideoUrl = VideoUrl;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getDateAdded() {
        return DateAdded;
    }

    public void setDateAdded(String DateAdded) {
        this.DateAdded = DateAdded;
    }

    public String getDateModify() {
        return DateModify;
    }

    public void setDateModify(String DateModify) {
        this.DateModify = DateModify;
    }


}
