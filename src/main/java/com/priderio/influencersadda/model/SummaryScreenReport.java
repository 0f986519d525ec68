/*
 * Plain mutable holder for nine string fields about one campaign report: identity, company, poster
 * image, two separate status values, due date, working days and time until expiry. It is filled
 * either through the nine-argument constructor or through the no-argument constructor and setters.
 * No field is parsed or checked, so dates and day counts stay as whatever text the caller
 * supplied.
 */
package com.priderio.influencersadda.model;

public class SummaryScreenReport {

    private String campaignId;
    private String campaignTitle;
    private String campaignPosterCompanyImage;
    /**
     * Kept apart from campaignStatus; the two statuses are stored and returned independently.
     */
    private String campaignReportStatus;
    private String campaignDueBy;
    private String campaignCompanyName;
    private String campaignStatus;
    /**
     * Working days and expiry are text, so any arithmetic on them needs the caller to parse them
     * first.
     */
    private String campaignWorkingDays;
    private String campaignExpireIn;

    /**
     * Leaves all nine fields null until they are set.
     */
    public SummaryScreenReport() {
    }

    /**
     * All nine parameters are String, so the compiler cannot catch a swapped pair. Report status
     * comes before the poster image here, unlike the field order, while the last five follow the
     * field order.
     */
    public SummaryScreenReport(String campaignId, String campaignTitle, String campaignReportStatus, String campaignPosterCompanyImage, String campaignDueBy, String campaignCompanyName, String campaignStatus, String campaignWorkingDays, String campaignExpireIn) {
        this.campaignId = campaignId;
        this.campaignTitle = campaignTitle;
        this.campaignPosterCompanyImage = campaignPosterCompanyImage;
        this.campaignReportStatus = campaignReportStatus;
        this.campaignDueBy = campaignDueBy;
        this.campaignCompanyName = campaignCompanyName;
        this.campaignStatus = campaignStatus;
        this.campaignWorkingDays = campaignWorkingDays;
        this.campaignExpireIn = campaignExpireIn;
    }

    public String getCampaignCompanyName() {
        return campaignCompanyName;
    }

    public String getCampaignDueBy() {
        return campaignDueBy;
    }

    public String getCampaignExpireIn() {
        return campaignExpireIn;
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

    public String getCampaignStatus() {
        return campaignStatus;
    }

    public String getCampaignTitle() {
        return campaignTitle;
    }

    public String getCampaignWorkingDays() {
        return campaignWorkingDays;
    }

    public void setCampaignCompanyName(String campaignCompanyName) {
        this.campaignCompanyName = campaignCompanyName;
    }

    public void setCampaignDueBy(String campaignDueBy) {
        this.campaignDueBy = campaignDueBy;
    }

    public void setCampaignExpireIn(String campaignExpireIn) {
        this.campaignExpireIn = campaignExpireIn;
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

    public void setCampaignStatus(String campaignStatus) {
        this.campaignStatus = campaignStatus;
    }

    public void setCampaignTitle(String campaignTitle) {
        this.campaignTitle = campaignTitle;
    }

    public void setCampaignWorkingDays(String campaignWorkingDays) {
        this.campaignWorkingDays = campaignWorkingDays;
    }
}
