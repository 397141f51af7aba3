package com.elnotra.ui.rest.nga.data;

/**
 * data stays null until set.
 */
public class CardItemSavePreferencesCommandParams {

    protected CommandTextInput data;

    /**
     * Gets the value of the data property.
     * 
     */
    public CommandTextInput getData() {
        return data;
    }

    /**
     * Sets the value of the data property.
     * 
     */
    public void setData(CommandTextInput value) {
        this.data = value;
    }

}
