/*
 * Models a single playable item inside a lesson session, decoded from JSON. It holds ids linking
 * it to its session, a name, description and excerpt text, a duration, a free-preview duration, a
 * video URL and a cover image. An item counts as locked when its video URL is blank, and an
 * isPlaying flag lets callers mark the item currently playing.
 */
package com.mimevan.excel.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.excel.model.BaseModel;

import m.query.main.MQManager;
import m.query.main.MQUtility;

public class LessonItemModel extends BaseModel {
    public LessonItemModel(MQManager $) {
        super($);
    }


    @Expose
    @SerializedName("id")
    String id;

    @Expose
    @SerializedName("session_id")
    String sessionId;

    @Expose
    @SerializedName("name")
    String name;

    @Expose
    @SerializedName("descript")
    String descript;

    @Expose
    @SerializedName("excert")
    String excert;

    @Expose
    @SerializedName("time_span")
    int timeSpan;

    @Expose
    @SerializedName("video_url")
    String videoUrl;

    @Expose
    @SerializedName("video_img")
    String videoImage;

    /**
     * freeTimeSpan and timeSpan are independent ints; this class does not compare them or check
     * that the free part fits inside the full duration.
     */
    @Expose
    @SerializedName("free_time_span")
    int freeTimeSpan;

    boolean isPlaying;


    public String getDescript() {
        return descript;
    }

    public String getExcert() {
        return excert;
    }

    public int getFreeTimeSpan() {
        return freeTimeSpan;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getTimeSpan() {
        return timeSpan;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Locked exactly when MQUtility reports the video URL blank. LessonModel.getDefaultPlay
     * applies the opposite test to pick the first playable item.
     */
    public boolean isNeedLocked() {
        return MQUtility.instance().str().isBlank(getVideoUrl());
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public void setExcert(String excert) {
        this.excert = excert;
    }

    public void setFreeTimeSpan(int freeTimeSpan) {
        this.freeTimeSpan = freeTimeSpan;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTimeSpan(int timeSpan) {
        this.timeSpan = timeSpan;
    }

    public void setVideoImage(String videoImage) {
        this.videoImage = videoImage;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
