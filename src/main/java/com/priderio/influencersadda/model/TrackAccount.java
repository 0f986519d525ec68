/*
 * Plain mutable holder for four strings that describe one input field: an id, a title, a hint and
 * the current value. It can be built empty and filled by setters, or filled at once by the
 * four-argument constructor, with no validation.
 */
package com.priderio.influencersadda.model;

public class TrackAccount {

    private String editTextId;
    private String editTextTitle;
    private String editTextHint;
    private String editTextValue;

    public TrackAccount() {
    }

    /**
     * Parameter order matches field order: id, title, hint, then value.
     */
    public TrackAccount(String editTextId, String editTextTitle, String editTextHint, String editTextValue) {
        this.editTextId = editTextId;
        this.editTextTitle = editTextTitle;
        this.editTextHint = editTextHint;
        this.editTextValue = editTextValue;
    }

    public String getEditTextHint() {
        return editTextHint;
    }

    public String getEditTextId() {
        return editTextId;
    }

    public String getEditTextTitle() {
        return editTextTitle;
    }

    public String getEditTextValue() {
        return editTextValue;
    }

    public void setEditTextHint(String editTextHint) {
        this.editTextHint = editTextHint;
    }

    public void setEditTextId(String editTextId) {
        this.editTextId = editTextId;
    }

    public void setEditTextTitle(String editTextTitle) {
        this.editTextTitle = editTextTitle;
    }

    public void setEditTextValue(String editTextValue) {
        this.editTextValue = editTextValue;
    }
}
