/*
 * A chainable record describing one ad event. Every setter returns this, so a caller can build the
 * record in one expression, as AdCtrl does when no video is ready. Flags start false and the load
 * time starts at zero. type and instType stay null until they are set.
 */
package com.lt.sdk.base.model;

/**
 * 广告回调参数
 */
public class AdParams {
    private AdType type;
    private AdInstType instType;
    /**
     * String fields start empty rather than null. Their getters return null only if a caller
     * passes null to a setter.
     */
    private String adId = "";
    private String sceneId = "";
    private boolean ready = false;
    private long adLoadTime = 0;
    private boolean reward = false;
    private String errorMsg = "";
    private boolean videoAsInters = false;
    private boolean intersAsVideo = false;

    public AdParams setType(AdType type) {
        this.type = type;
        return this;
    }

    public AdParams setInstType(AdInstType instType) {
        this.instType = instType;
        return this;
    }

    public AdParams setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public AdParams setSceneId(String sceneId) {
        this.sceneId = sceneId;
        return this;
    }

    public AdParams setReady(boolean ready) {
        this.ready = ready;
        return this;
    }

    public AdParams setAdLoadTime(long adLoadTime) {
        this.adLoadTime = adLoadTime;
        return this;
    }

    public AdParams setReward(boolean reward) {
        this.reward = reward;
        return this;
    }

    public AdParams setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    public AdParams setVideoAsInters(boolean videoAsInters) {
        this.videoAsInters = videoAsInters;
        return this;
    }

    public AdParams setIntersAsVideo(boolean intersAsVideo) {
        this.intersAsVideo = intersAsVideo;
        return this;
    }

    public AdType getType() {
        return type;
    }

    public AdInstType getInstType() {
        return instType;
    }

    public String getAdId() {
        return adId;
    }

    public String getSceneId() {
        return sceneId;
    }

    public boolean isReady() {
        return ready;
    }

    public long getAdLoadTime() {
        return adLoadTime;
    }

    public boolean isReward() {
        return reward;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public boolean isVideoAsInters() {
        return videoAsInters;
    }

    public boolean isIntersAsVideo() {
        return intersAsVideo;
    }
}
