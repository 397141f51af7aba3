/*
 * Parses and orders "major.minor" API versions and answers version checks against the one stored
 * on an HTTP session. Comparison is numeric, on major first and then minor. Each static check
 * reads the session attribute anew and returns false when there is no session or no attribute.
 */
package com.elnotra.ui.rest.nga.util;

import javax.servlet.http.HttpSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * A "major.minor" API version. The version a client negotiated is kept in the session attribute
 * "X-version" (set by Utilities.validateHeader).
 */
public class Version implements Comparable<Version> {

    /**
     * Listed in ascending order; getAPIVersions builds fresh objects from them on every call.
     */
    private static final String[] API_VERSIONS = { "2.1", "3.0", "3.3", "3.4", "3.5" };

    private final int major;
    private final int minor;

    public Version(String text) {
        // "3.10" gives major 3 and minor 10, which orders after 3.4 because the parts compare as
        // numbers. "3" or "3.4.1" throws, and so does a non-numeric part, through
        // NumberFormatException.
        String[] parts = text.trim().split("\\.");
        if (parts.length != 2) {
            throw new IllegalArgumentException("Bad version: " + text);
        }
        major = Integer.parseInt(parts[0]);
        minor = Integer.parseInt(parts[1]);
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    @Override
    public int compareTo(Version other) {
        return major != other.major ? Integer.compare(major, other.major) : Integer.compare(minor, other.minor);
    }

    @Override
    public String toString() {
        return major + "." + minor;
    }

    /** The versions this server answers, as a new list the caller may sort. */
    public static List<Version> getAPIVersions() {
        List<Version> versions = new ArrayList<Version>();
        for (String v : API_VERSIONS) {
            versions.add(new Version(v));
        }
        return versions;
    }

    private static Version sessionVersion(HttpSession session) {
        Object value = session == null ? null : session.getAttribute("X-version");
        // A stored value that is not a valid version throws here, from any of the checks below.
        return value == null ? null : new Version(value.toString());
    }

    public static boolean isVersion21(HttpSession session) {
        Version v = sessionVersion(session);
        return v != null && v.compareTo(new Version("2.1")) == 0;
    }

    public static boolean isGreaterThanOrEqualTo(HttpSession session, String version) {
        Version v = sessionVersion(session);
        return v != null && v.compareTo(new Version(version)) >= 0;
    }

    /**
     * False when the session holds no version, so with no version both isLessThan and
     * isGreaterThanOrEqualTo return false.
     */
    public static boolean isLessThan(HttpSession session, String version) {
        Version v = sessionVersion(session);
        return v != null && v.compareTo(new Version(version)) < 0;
    }

    public static class VersionComparator implements Comparator<Version> {
        @Override
        public int compare(Version a, Version b) {
            return a.compareTo(b);
        }
    }
}
