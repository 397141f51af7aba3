/*
 * Runnable that, when run, passes the text of the given Matcher's last match, the card command
 * JSON, to the activity's broadcastCardMessage.
 */
package com.elnotra.plugin.shellservices;

import java.util.regex.Matcher;

class CommandDispatchTask implements Runnable {
    final CardWebViewClient client;
    final Matcher matcher;

    CommandDispatchTask(CardWebViewClient client, Matcher matcher) {
        this.client = client;
        this.matcher = matcher;
    }

    @Override
    public void run() {
        client.activity.broadcastCardMessage(matcher.group(0));
    }
}
