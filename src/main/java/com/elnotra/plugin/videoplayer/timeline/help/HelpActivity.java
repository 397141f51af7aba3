/*
 * Hosts the timeline help screen at most once while the shared preference flag stays set. launch
 * refuses when the flag is set, and the first onCreate adds a HelpFragment built from the passed
 * strings and then sets the flag. The fragment reports the end of its hints through HelpCallback.
 * The shared localized strings are cleared when the activity pauses while finishing.
 */
package com.elnotra.plugin.videoplayer.timeline.help;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elnotra.plugin.videoplayer.LayoutIds;
import com.elnotra.plugin.videoplayer.ViewIds;
import com.elnotra.plugin.videoplayer.ui.activity.BaseKeepAliveActivity;
import com.elnotra.plugin.videoplayer.view.LocalizedStrings;

public class HelpActivity extends BaseKeepAliveActivity implements HelpCallback {

    /**
     * Returns false without starting anything for a null context or when help was already shown;
     * otherwise it returns true.
     */
    public static boolean launch(Context context, String jsonStrings,int requestCode) {
        if (context == null || HelpFragment.isHelpShown(context)) {
            return false;
        }
        Intent i = new Intent(context, HelpActivity.class);
        i.putExtra("jsonStrings", jsonStrings);
        // Only an Activity can receive a result for requestCode; other contexts need a new task to
        // start an activity.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(i,requestCode);
        } else {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
        return true;
    }

    private static final String FRAGMENT_CONTAINER_TAG = "fragment_container";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_timeline_help);
        // Set up front so that leaving with back also reports RESULT_OK.
        setResult(Activity.RESULT_OK);
        Bundle args = getIntent().getExtras();
        String jsonStrings = null;
        if(args!=null){
            jsonStrings = args.getString("jsonStrings");
        }

        // After recreation the fragment manager restores the fragment itself, so the fragment is
        // added and the flag written only here.
        if (savedInstanceState == null) {
            HelpFragment screen = HelpFragment.newInstance(HelpFragment.buildHint(jsonStrings));
            getSupportFragmentManager().beginTransaction().replace(ViewIds.container, screen, FRAGMENT_CONTAINER_TAG).commit();
            HelpFragment.markHelpShown(getApplicationContext());
        }
    }

    /**
     * The last hint was dismissed: the result is set before finishing so that it reaches the caller.
     */
    @Override
    public void onHelpFinished() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            LocalizedStrings.clearInstance();
        }
    }


}
