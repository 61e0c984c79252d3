/*
 * Holds the data for one ad in the photo selection list as a plain mutable bean. It has fourteen
 * fields, each with a getter and a setter that store and return the value unchanged, plus
 * getFileName, which builds a name per ad. Nothing is validated, so string fields stay null and
 * int fields stay 0 until they are set.
 */
package com.miribex.libadphotoselect.photoselect;

/**
 * 照片选择列表页广告数据
 */

public class PhotoAdObject {
    private String adId;                //广告ID
    /**
     * Plain int with no range check; stays 0 when never set.
     */
    private int channelType;            //广告渠道
    private String sourceType;
    /**
     * country_name and app_name keep their underscores in the getter and setter names, so any
     * caller depends on that spelling.
     */
    private String country_name;
    private String app_name;

    private String adImageUrl;          //广告图片URL

    private String adTitle;             //广告标题
    private String adBody;              //广告内容
    private String callAction;          //点击按钮文案
    /**
     * Stored as given with no bounds; 0 when unset.
     */
    private int adStarRate;             //广告评星

    private String adTarget;             //广告target


    private String iconUrl;
    private String imageUrl;
    private String bannerImageUrl;          //横幅图片URL

    /**
     * Joins adId, an underscore and the given name: adId "a1" with "icon.png" gives "a1_icon.png".
     * If adId was never set, Java string concatenation writes "null", giving "null_icon.png". It
     * reads through getAdId, so it reflects the latest setAdId.
     */
    public String getFileName(String name) {
        return getAdId() + "_" + name;
    }


    public String getAdBody() {
        return adBody;
    }

    public String getAdId() {
        return adId;
    }

    public String getAdImageUrl() {
        return adImageUrl;
    }

    public int getAdStarRate() {
        return adStarRate;
    }

    public String getAdTarget() {
        return adTarget;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public String getCallAction() {
        return callAction;
    }

    public int getChannelType() {
        return channelType;
    }

    public String getCountry_name() {
        return country_name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setAdBody(String adBody) {
        this.adBody = adBody;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdImageUrl(String adImageUrl) {
        this.adImageUrl = adImageUrl;
    }

    public void setAdStarRate(int adStarRate) {
        this.adStarRate = adStarRate;
    }

    public void setAdTarget(String adTarget) {
        this.adTarget = adTarget;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setBannerImageUrl(String bannerImageUrl) {
        this.bannerImageUrl = bannerImageUrl;
    }

    public void setCallAction(String callAction) {
        this.callAction = callAction;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }


}
