/*
 * One applied campaign: id, title, company name, daily status, total working days, expiry and
 * poster image. They are stored as strings from the constructor and read through getters. Nothing
 * is parsed or checked, so null or non-numeric values pass through to whatever displays them.
 */
package com.priderio.influencersadda.model;

public class AppliedCampaignVertical {

    private String campaignId;
    private String campaignTitle;
    private String campaignCompanyName;
    private String campaignUserDailyStatus;
    /**
     * Working days is text and has to be converted before comparing or adding.
     */
    private String campaignUserTotalWorkingDays;
    private String campaignExpire;
    /**
     * Stored exactly as given and handed on unchanged.
     */
    private String campaignPosterCompanyImage;

    public AppliedCampaignVertical(String campaignId, String campaignTitle, String campaignCompanyName, String campaignUserDailyStatus, String campaignUserTotalWorkingDays, String campaignExpire, String campaignPosterCompanyImage) {
        this.campaignId = campaignId;
        this.campaignTitle = campaignTitle;
        this.campaignCompanyName = campaignCompanyName;
        this.campaignUserDailyStatus = campaignUserDailyStatus;
        this.campaignUserTotalWorkingDays = campaignUserTotalWorkingDays;
        this.campaignExpire = campaignExpire;
        this.campaignPosterCompanyImage = campaignPosterCompanyImage;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getCampaignTitle() {
        return campaignTitle;
    }

    public String getCampaignCompanyName() {
        return campaignCompanyName;
    }

    public String getCampaignUserDailyStatus() {
        return campaignUserDailyStatus;
    }

    public String getCampaignUserTotalWorkingDays() {
        return campaignUserTotalWorkingDays;
    }

    public String getCampaignExpire() {
        return campaignExpire;
    }

    public String getCampaignPosterCompanyImage() {
        return campaignPosterCompanyImage;
    }
}
