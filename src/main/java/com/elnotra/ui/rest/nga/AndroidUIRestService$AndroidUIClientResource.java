package com.elnotra.ui.rest.nga;

import org.a.c_2;
import org.a.d;

public class AndroidUIRestService$AndroidUIClientResource {
    private static String backlightOnQuery = "?backlight=on";
    private static String backlightOffQuery = "?backlight=off";
    private static String nightModeOnQuery = "?nightMode=true";
    private static String nightModeOffQuery = "?nightMode=false";
    private static String ledOnQuery = "?led=true";
    private static String ledOffQuery = "?led=false";
    private static String emergencyBtnOnQuery = "?emergencyBtnVisibility=true";
    private static String emergencyBtnOffQuery = "?emergencyBtnVisibility=false";
    private static String emptyTimerJson = "{\"seconds\":-1,\"items\":[]}";
    private static String anyPattern = ".*";
    private static Integer defaultBrightness = 25;
    private static Integer maxTimeout = 99999;
    private static final c_2 logger = d.a(AndroidUIRestService$AndroidUIClientResource.class);

    public AndroidUIRestService$AndroidUIClientResource() {
        super();
    }
}
