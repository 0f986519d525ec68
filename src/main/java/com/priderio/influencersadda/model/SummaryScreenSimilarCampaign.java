/*
 * Plain mutable holder for five string fields about one campaign: id, title, short description,
 * poster image path and required influencer count. It is built either with the five-argument
 * constructor or with the no-argument constructor and setters, and no value is validated or
 * converted.
 */
package com.priderio.influencersadda.model;

public class SummaryScreenSimilarCampaign {

    private String campaignId;
    private String campaignTitle;
    private String campaignPosterCompanyImage;
    private String campaignShortDescription;
    /**
     * Stored as text although it reads as a count, so compare or add only after the caller parses
     * it.
     */
    private String campaignRequiredInfluencers;

    public SummaryScreenSimilarCampaign() {
    }

    /**
     * The short description comes third and the poster image fourth, the reverse of the field
     * order. Since both are String, swapping them compiles and silently mislabels the data.
     */
    public SummaryScreenSimilarCampaign(String campaignId, String campaignTitle, String campaignShortDescription, String campaignPosterCompanyImage, String campaignRequiredInfluencers) {
        this.campaignId = campaignId;
        this.campaignTitle = campaignTitle;
        this.campaignPosterCompanyImage = campaignPosterCompanyImage;
        this.campaignShortDescription = campaignShortDescription;
        this.campaignRequiredInfluencers = campaignRequiredInfluencers;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getCampaignPosterCompanyImage() {
        return campaignPosterCompanyImage;
    }

    public String getCampaignRequiredInfluencers() {
        return campaignRequiredInfluencers;
    }

    public String getCampaignShortDescription() {
        return campaignShortDescription;
    }

    public String getCampaignTitle() {
        return campaignTitle;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setCampaignPosterCompanyImage(String campaignPosterCompanyImage) {
        this.campaignPosterCompanyImage = campaignPosterCompanyImage;
    }

    public void setCampaignRequiredInfluencers(String campaignRequiredInfluencers) {
        this.campaignRequiredInfluencers = campaignRequiredInfluencers;
    }

    public void setCampaignShortDescription(String campaignShortDescription) {
        this.campaignShortDescription = campaignShortDescription;
    }

    public void setCampaignTitle(String campaignTitle) {
        this.campaignTitle = campaignTitle;
    }
}
