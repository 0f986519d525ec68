/*
 * Wraps one category string that is set once and read back.
 */
package com.priderio.influencersadda.model;

public class ProfileCategories {

    private String category;

    public ProfileCategories(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }
}
