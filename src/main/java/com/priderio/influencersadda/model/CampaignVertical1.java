/*
 * A CampaignVertical with a company name added. The first seven constructor arguments go to the
 * parent in the same order, so it can be used wherever a CampaignVertical is expected.
 */
package com.priderio.influencersadda.model;

public class CampaignVertical1 extends CampaignVertical {

    private String companyName;

    public CampaignVertical1(String campaignID, String campaignImage, String campaignPosterCompanyImage, String influencers_required, String remaining_position, String posted_Date, String title, String companyName) {
        super(campaignID, campaignImage, campaignPosterCompanyImage, influencers_required, remaining_position, posted_Date, title);
        this.companyName = companyName;
    }

    public String getCompanyName() {
        return companyName;
    }
}
