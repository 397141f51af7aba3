/*
 * Shows a chain of help hints. newInstance stores a HelpHintTree in the arguments, onCreate reads
 * it back, and onViewCreated adds a HelpHintView for the current hint plus a touch listener that
 * advances the tree. handleTouch then shows the new current hint, or once the chain has ended it
 * pops the host's back stack and notifies the host. Static helpers keep a shown flag in private
 * shared preferences and build the tree from localized strings.
 */
package com.elnotra.plugin.videoplayer.timeline.help;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnotra.plugin.videoplayer.LayoutIds;
import com.elnotra.plugin.videoplayer.view.LocalizedStrings;

public class HelpFragment extends Fragment {
    public static final String PREFS_NAME = "ngaTouchScreen";
    public static final String PREF_HELP_SHOWN = "help_screen_shown";
    private static final String ARG_STRINGS = "strings";

    private static final String ARG_HINT_TREE = "hint_tree";
    /**
     * Package-visible so HelpTouchListener can advance the same tree whose current hint is drawn.
     */
    HelpHintTree hintTree;
    private ViewGroup container;
    private HelpHintView hintView;

    public HelpFragment() {
    }

    /**
     * The tree is passed through the arguments Bundle and read back in onCreate.
     */
    public static HelpFragment newInstance(HelpHintTree hintTree) {
        HelpFragment fragment = new HelpFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_HINT_TREE, hintTree);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_timeline_help, container,
                false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            hintTree = args.getParcelable(ARG_HINT_TREE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        container = (ViewGroup) view;

        if (hintTree != null) {
            hintView = new HelpHintView(view.getContext());
            hintView.setHint(hintTree.getCurrent());
            // Index 0 puts the hint view beneath any children of the inflated layout.
            container.addView(hintView, 0);
        }
        container.setOnTouchListener(new HelpTouchListener(this));

    }

    /**
     * A non-null hint is the one nextHint just moved to, and it is shown. Null means the chain
     * ended: the host's back stack is popped, and the host is told through HelpCallback if it
     * implements it.
     */
    void handleTouch(Context ctx, HelpHint hint) {

        if(hint!=null){
            // After nextHint, getCurrent is the same hint as the argument.
            hintView.setHint(hintTree.getCurrent());
        }else{
            // Other hosts are neither popped nor notified.
            if (ctx instanceof FragmentActivity){
                ((FragmentActivity) ctx).getSupportFragmentManager().popBackStack();
                if(ctx instanceof HelpCallback){
                    ((HelpCallback) ctx).onHelpFinished();
                }
            }
        }

    }

    public static boolean isHelpShown(Context ctx) {
        return ctx
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(PREF_HELP_SHOWN, false);
    }

    public static HelpHintTree buildHint(String jsonStrings) {
        // The JSON must be loaded into the shared LocalizedStrings before the message is looked
        // up.
        LocalizedStrings.getInstance().setJsonStrings(jsonStrings);
        // This builds a single hint with no next one. The points are fractions of the screen, so
        // the text starts 15% across and halfway down, and the arrow runs down and left from
        // (0.45, 0.52) to (0.35, 0.89).
        return new HelpHintTree(new HelpHintBuilder(LocalizedStrings
                .getInstance().getString("STR.VIDEO_TIMELINE.HELP_MESSAGE"))
                .setTextPosition(new HelpPoint(0.15f, 0.5f)).setArrowStart(new HelpPoint(0.45f, 0.52f))
                .setArrowEnd(new HelpPoint(0.35f, 0.89f)).build());

    }

    public static void markHelpShown(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = settings.edit();
        e.putBoolean(PREF_HELP_SHOWN, true);
        // commit writes synchronously, and its success result is ignored.
        e.commit();
    }
}
