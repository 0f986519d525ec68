/*
 * Plain mutable holder for one report entry's id, number, date and status, all as strings. It is
 * built either empty and filled by setters or through the four-argument constructor, whose
 * parameter order matches the fields.
 */
package com.priderio.influencersadda.model;

public class UserReportsList {

    private String reportId;
    /**
     * Number and date are kept as text, so sorting by them is lexical unless the caller parses
     * them first.
     */
    private String reportNumber;
    private String reportDate;
    private String reportStatus;

    public UserReportsList() {
    }

    public UserReportsList(String reportId, String reportNumber, String reportDate, String reportStatus) {
        this.reportId = reportId;
        this.reportNumber = reportNumber;
        this.reportDate = reportDate;
        this.reportStatus = reportStatus;
    }

    public String getReportDate() {
        return reportDate;
    }

    public String getReportId() {
        return reportId;
    }

    public String getReportNumber() {
        return reportNumber;
    }

    public String getReportStatus() {
        return reportStatus;
    }

    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public void setReportNumber(String reportNumber) {
        this.reportNumber = reportNumber;
    }

    public void setReportStatus(String reportStatus) {
        this.reportStatus = reportStatus;
    }
}
