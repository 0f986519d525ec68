/*
 * Plain mutable holder for five string fields about one campaign: id, title, poster image path,
 * report status and short description. Values arrive either through the five-argument constructor
 * or through the no-argument constructor followed by setters, and none is validated or converted,
 * so null or empty strings are stored and returned as given.
 */
package com.priderio.influencersadda.model;

public class SummaryScreenCampaignApplied {

    private String campaignId;
    private String campaignTitle;
    private String campaignPosterCompanyImage;
    private String campaignReportStatus;
    private String campaignShortDescription;
    private String changeUi;

    /**
     * Leaves every field null until the matching setter is called.
     */
    public SummaryScreenCampaignApplied() {
    }

    /**
     * Argument order differs from field order: report status is third and poster image fourth.
     * Both are String, so a caller who swaps them stores the image path as the status without any
     * error.
     */
    public SummaryScreenCampaignApplied(String campaignId, String campaignTitle, String campaignReportStatus, String campaignPosterCompanyImage, String campaignShortDescription) {
        this.campaignId = campaignId;
        this.campaignTitle = campaignTitle;
        this.campaignPosterCompanyImage = campaignPosterCompanyImage;
        this.campaignReportStatus = campaignReportStatus;
        this.campaignShortDescription = campaignShortDescription;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getCampaignPosterCompanyImage() {
        return campaignPosterCompanyImage;
    }

    public String getCampaignReportStatus() {
        return campaignReportStatus;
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

    public void setCampaignReportStatus(String campaignReportStatus) {
        this.campaignReportStatus = campaignReportStatus;
    }

    public void setCampaignShortDescription(String campaignShortDescription) {
        this.campaignShortDescription = campaignShortDescription;
    }

    public void setCampaignTitle(String campaignTitle) {
        this.campaignTitle = campaignTitle;
    }
}
