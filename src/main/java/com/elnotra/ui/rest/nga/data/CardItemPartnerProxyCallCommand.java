package com.elnotra.ui.rest.nga.data;

/**
 * A Command whose params carry path, callMethod and params text inputs.
 */
public class CardItemPartnerProxyCallCommand extends Command {

    protected CardItemPartnerProxyCallCommandParams params;

    /**
     * Gets the value of the params property.
     * 
     */
    public CardItemPartnerProxyCallCommandParams getParams() {
        return params;
    }

    /**
     * Sets the value of the params property.
     * 
     */
    public void setParams(CardItemPartnerProxyCallCommandParams value) {
        this.params = value;
    }

}
