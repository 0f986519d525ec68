/*
 * One campaign's report summary: id, title, company name, report status, total reports, expiry and
 * poster image. They are stored as strings from the constructor and read through getters. Its
 * layout matches AppliedCampaignVertical, with report status and total reports in place of daily
 * status and working days.
 */
package com.priderio.influencersadda.model;

public class Reports {

    private String campaignId;
    private String campaignTitle;
    private String campaignCompanyName;
    private String campaignReportStatus;
    /**
     * Total reports is text and has to be parsed before counting.
     */
    private String campaignTotalReports;
    private String campaignExpire;
    private String campaignPosterCompanyImage;

    public Reports(String campaignId, String campaignTitle, String campaignCompanyName, String campaignReportStatus, String campaignTotalReports, String campaignExpire, String campaignPosterCompanyImage) {
        this.campaignId = campaignId;
        this.campaignTitle = campaignTitle;
        this.campaignCompanyName = campaignCompanyName;
        this.campaignReportStatus = campaignReportStatus;
        this.campaignTotalReports = campaignTotalReports;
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

    public String getCampaignReportStatus() {
        return campaignReportStatus;
    }

    public String getCampaignTotalReports() {
        return campaignTotalReports;
    }

    public String getCampaignExpire() {
        return campaignExpire;
    }

    public String getCampaignPosterCompanyImage() {
        return campaignPosterCompanyImage;
    }
}
