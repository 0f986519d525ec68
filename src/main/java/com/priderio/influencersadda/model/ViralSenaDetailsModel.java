/*
 * Carries one title string, set in the constructor and returned unchanged by getTitle.
 */
package com.priderio.influencersadda.model;

public class ViralSenaDetailsModel {

    private String title;

    public ViralSenaDetailsModel(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
