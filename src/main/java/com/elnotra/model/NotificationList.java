/*
 * Lists Notification entries, created lazily, with a count on top of BaseResource.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class NotificationList
    extends BaseResource
{

    protected List<Notification> notifications;
    /**
     * Defaults to 0 and changes only through setCount, not when notifications are added.
     */
    protected int count;

    public List<Notification> getNotifications() {
        if (notifications == null) {
            notifications = new ArrayList<Notification>();
        }
        return this.notifications;
    }

    public void setCount(int value) {
        this.count = value;
    }

    public int getCount() {
        return count;
    }

}
