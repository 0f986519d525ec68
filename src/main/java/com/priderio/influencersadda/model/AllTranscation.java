/*
 * One transaction row holding a date, campaign status, name, earned value and views. All are
 * strings kept exactly as passed, with no parsing or checks.
 */
package com.priderio.influencersadda.model;

public class AllTranscation {

    private String date;
    private String campaignStatus;
    private String campaignName;
    /**
     * Kept as text, so any number formatting or arithmetic is left to the caller.
     */
    private String campaignEarnedValue;
    private String campaignView;

    public AllTranscation(String date, String campaignStatus, String campaignName, String campaignEarnedValue, String campaignView) {
        this.date = date;
        this.campaignStatus = campaignStatus;
        this.campaignName = campaignName;
        this.campaignEarnedValue = campaignEarnedValue;
        this.campaignView = campaignView;
    }

    public String getDate() {
        return date;
    }

    public String getCampaignStatus() {
        return campaignStatus;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public String getCampaignEarnedValue() {
        return campaignEarnedValue;
    }

    public String getCampaignView() {
        return campaignView;
    }
}
