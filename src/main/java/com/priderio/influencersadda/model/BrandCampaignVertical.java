/*
 * Row data for one of a brand's campaigns: id, campaign image, poster company image, influencers
 * required, status, posted date and title. All are strings, exposed only through getters. Compared
 * with CampaignVertical, it has a status field in place of remaining positions.
 */
package com.priderio.influencersadda.model;

public class BrandCampaignVertical {

    private String campaignID;
    private String campaignImage;
    private String campaignPosterCompanyImage;
    private String influencers_required;
    private String campaign_status;
    private String posted_Date;
    private String title;

    /**
     * All seven arguments are strings taken by position, so swapping two of them still compiles.
     */
    public BrandCampaignVertical(String campaignID, String campaignImage, String campaignPosterCompanyImage, String influencers_required, String campaign_status, String posted_Date, String title) {
        this.campaignID = campaignID;
        this.campaignImage = campaignImage;
        this.campaignPosterCompanyImage = campaignPosterCompanyImage;
        this.influencers_required = influencers_required;
        this.campaign_status = campaign_status;
        this.posted_Date = posted_Date;
        this.title = title;
    }

    public String getCampaignID() {
        return campaignID;
    }

    public String getCampaignImage() {
        return campaignImage;
    }

    public String getCampaignPosterCompanyImage() {
        return campaignPosterCompanyImage;
    }

    public String getInfluencers_required() {
        return influencers_required;
    }

    public String getCampaign_status() {
        return campaign_status;
    }

    public String getPosted_Date() {
        return posted_Date;
    }

    public String getTitle() {
        return title;
    }
}
