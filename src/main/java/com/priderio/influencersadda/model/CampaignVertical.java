/*
 * Row data for a listed campaign: id, two images, influencers required, remaining positions,
 * posted date and title. All are strings set in the constructor and read through getters.
 * CampaignVertical1 extends it with a company name.
 */
package com.priderio.influencersadda.model;

public class CampaignVertical {

    private String campaignID;
    private String campaignImage;
    private String campaignPosterCompanyImage;
    /**
     * The counts are strings. For example, "10" required and "3" remaining must be parsed before
     * any arithmetic, and a null or non-number fails at that point.
     */
    private String influencers_required;
    private String remaining_position;
    private String posted_Date;
    private String title;

    /**
     * The argument order matches BrandCampaignVertical, except that the fifth argument is
     * remaining_position.
     */
    public CampaignVertical(String campaignID, String campaignImage, String campaignPosterCompanyImage, String influencers_required, String remaining_position, String posted_Date, String title) {
        this.campaignID = campaignID;
        this.campaignImage = campaignImage;
        this.campaignPosterCompanyImage = campaignPosterCompanyImage;
        this.influencers_required = influencers_required;
        this.remaining_position = remaining_position;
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

    public String getRemaining_position() {
        return remaining_position;
    }

    public String getPosted_Date() {
        return posted_Date;
    }

    public String getTitle() {
        return title;
    }
}
