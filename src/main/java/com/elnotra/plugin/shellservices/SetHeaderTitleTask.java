/*
 * Runnable that, when run, shows the stored title through the client's activity via showTitle; it
 * is posted so that call happens on the UI thread.
 */
package com.elnotra.plugin.shellservices;

class SetHeaderTitleTask implements Runnable {
    final CardWebViewClient client;
    final String title;

    SetHeaderTitleTask(CardWebViewClient client, String title) {
        this.client = client;
        this.title = title;
    }

    @Override
    public void run() {
        client.activity.showTitle(title);
    }
}
