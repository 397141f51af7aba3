package com.elnotra.ui.rest.nga.data;

/**
 * A Command whose params hold one data text input.
 */
public class CardItemSavePreferencesCommand extends Command {

    protected CardItemSavePreferencesCommandParams params;

    /**
     * Gets the value of the params property.
     * 
     */
    public CardItemSavePreferencesCommandParams getParams() {
        return params;
    }

    /**
     * Sets the value of the params property.
     * 
     */
    public void setParams(CardItemSavePreferencesCommandParams value) {
        this.params = value;
    }

}
