/*
 * Resource carrying one ItemList2 on top of BaseResource metadata; getItemList returns null until
 * set.
 */
package com.elnotra.model;

public class Batch extends BaseResource {
    protected ItemList2 itemList;

    public ItemList2 getItemList() {
        return this.itemList;
    }

    public void setItemList(ItemList2 itemList2) {
        this.itemList = itemList2;
    }
}
