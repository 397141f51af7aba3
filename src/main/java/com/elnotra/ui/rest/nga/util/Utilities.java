/*
 * Static helpers for an NGA REST layer. They turn device and instance status strings into icon
 * names and localized status or trouble text, and find instances, functions, inputs, points and
 * metadata by media type, id, index or tags. They also escape and encode strings, build device
 * index and prefix strings, and validate request headers. The non-OK builders test the unknown,
 * then offline, then installing state, so an earlier match wins. validateHeader stores the
 * accepted X-version and X-clientType in the HTTP session, which isMobilePortal and
 * isNGATouchScreen later read. verifyZWCommandResponse picks an error source, builds a localized
 * message through buildZWCommandErrorMessage and throws ApiException.
 */
package com.elnotra.ui.rest.nga.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import org.apache.commons.lang.StringEscapeUtils;


import com.elnotra.model.Device;
import com.elnotra.i18n.BundleCache;
import com.elnotra.i18n.Localizer;
import com.elnotra.rest.ApiException;
import com.elnotra.rest.RequestWrapper;
import com.elnotra.rest.RestResponse;
import com.elnotra.ui.rest.nga.data.v501.DeviceStatus;
import com.elnotra.ui.rest.nga.data.v501.Function;
import com.elnotra.ui.rest.nga.data.v501.Input;
import com.elnotra.ui.rest.nga.data.v501.Instance;
import com.elnotra.ui.rest.nga.data.v501.InstanceStatus;
import com.elnotra.ui.rest.nga.data.v501.Instances;
import com.elnotra.ui.rest.nga.data.v501.Item;
import com.elnotra.ui.rest.nga.data.v501.Point;
import com.elnotra.ui.rest.nga.data.v501.Points;
import com.elnotra.ui.rest.nga.prefs.Preferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


/**
 * Contains NGA miscellaneous utilities that are not necessarily part of the NGA
 * data model
 */
public class Utilities {
    public static final String SUMMARY_TOKEN_ALARM = "alarm";
    public static final String SUMMARY_TOKEN_ARMED = "armed";
    public static final String SUMMARY_TOKEN_DISARMED = "disarmed";
    public static final String SUMMARY_TOKEN_OFFLINE = "offline";

    /**
     * Client type values are lower case because isMobilePortal and isNGATouchScreen lowercase the
     * stored X-clientType before comparing it with them.
     */
    public static final String CLIENT_TYPE_MOBILE_IPHONE = "iphone";
    public static final String CLIENT_TYPE_MOBILE_IPAD = "ipad";
    public static final String CLIENT_TYPE_MOBILE_PORTAL = "mobileportal";
    public static final String CLIENT_TYPE_MOBILE_ANDROID = "android";
    
    public static final String CLIENT_TYPE_NGA_IPHONE = "ngaiphone";
    public static final String CLIENT_TYPE_NGA_IPAD = "ngaipad";
    public static final String CLIENT_TYPE_NGA_ANDROID = "ngaandroid";
    public static final String CLIENT_TYPE_NGA_TS = "ngats";

    public static final String CLIENT_TYPE_IOS = "ios";

    public static final String CLIENT_TYPE_WEB_PORTAL = "web";
    public static final String CLIENT_TYPE_ACTIVATION_APP = "activation";
    public static final String CLIENT_TYPE_INSTALLER_APP = "installer";
    public static final String CLIENT_TYPE_ADMIN_APP = "admin";
    public static final String CLIENT_TYPE_TOUCHSCREEN = "touchscreen";
    public static final String CLIENT_TYPE_REST = "rest";

    /**
     * Standard CORS header names, for both preflight requests and responses.
     */
    public static final String ACCESS_CONTROL_ALLOW_ORIGIN = "Access-Control-Allow-Origin";
    public static final String ACCESS_CONTROL_ALLOW_CREDENTIALS = "Access-Control-Allow-Credentials";
    public static final String ACCESS_CONTROL_EXPOSE_HEADERS = "Access-Control-Expose-Headers";
    public static final String ACCESS_CONTROL_REQUEST_HEADERS = "Access-Control-Request-Headers";
    public static final String ACCESS_CONTROL_ALLOW_HEADERS = "Access-Control-Allow-Headers";
    public static final String ACCESS_CONTROL_REQUEST_METHODS = "Access-Control-Request-Method";
    public static final String ACCESS_CONTROL_ALLOW_METHODS = "Access-Control-Allow-Methods";
    public static final String ACCESS_CONTROL_MAX_AGE = "Access-Control-Max-Age";

    public static final int COOLSETPOINT_MIN = 1;
    public static final int COOLSETPOINT_MAX = 99;
    public static final int HEATSETPOINT_MIN = 1;
    public static final int HEATSETPOINT_MAX = 99;

    public static final String SESSION_ORIGIN_ATTR_NAME = "Origin";
    /**
     * Default client type is the NGA Android client type.
     **/
    public static final String CLIENT_TYPE_DEFAULT_VALUE = CLIENT_TYPE_NGA_ANDROID;

    private static final int VERSION_PART_COUNT = 2;

    /**
     * Anchored at the start and used with find(), so only a prefix has to match: a digit 1-9, a
     * dot, optional digits, a hyphen, then word characters. "1.456-SERVICE_UNAVAILABLE" and
     * "1.-MISSING" match, "0.5-X" and "STR.ERRORCODES.1.2-X" do not, and trailing text after the
     * code is allowed.
     */
    private static final Pattern ERROR_CODE_PATTERN = Pattern.compile("^([1-9]\\.[0-9]*-\\w*)");

    /**
     * CONTAINS_ALL needs every requested tag on the instance, while CONTAINS_ANY needs at least
     * one; getInstanceByIndex applies these.
     */
    public enum TagsFilter {
        CONTAINS_ALL, CONTAINS_ANY
    }

    public enum UserType {
        CLIENT, INSTALLER, ADMIN
    }

    /**
     * Build Device/Widget status icon for Not-OK state.
     * 
     * @param deviceStatus
     * @param instanceStatus
     * @return icon name for non-OK state
     */
    public static String buildNonOkIcon(String deviceStatus, String instanceStatus) {
        // The starting value equals the unknown branch, so any status pair that matches no state
        // also gets the unknown icon. Because unknown is tested first, an instance in the unknown
        // state shows devStatUnknown even when its device is also offline.
        String icon = "devStatUnknown"; // unknown state
        if (isInUnkownState(deviceStatus, instanceStatus)) {
            icon = "devStatUnknown";
        }
        else if (isInOfflineState(deviceStatus, instanceStatus))
            icon = "devStatOffline";
        else if (isInInstallingState(deviceStatus, instanceStatus))
            icon = "devStatInstalling";

        return icon;
    }

    /**
     * Builds the non-OK status text message per state of the Device/Widget.
     * 
     * @param deviceStatus
     * @param instanceStatus
     * @param localizer
     */
    public static String buildNonOkStatusText(String deviceStatus, String instanceStatus, Localizer localizer) {
        return buildNonOkStatusText(deviceStatus, instanceStatus, localizer, true);
    }

    /**
     * Builds the non-OK status text message per state of the Device/Widget.
     * 
     * @param deviceStatus
     * @param instanceStatus
     * @param localizer
     * @param constructDefaultUnknownStatusText
     *            to optionally construct default unknow status text when
     *            statusText is blank
     */
    public static String buildNonOkStatusText(String deviceStatus, String instanceStatus, Localizer localizer, boolean constructDefaultUnknownStatusText) {
        // Stays empty when no non-OK state matches, for example for an online device with an OK
        // instance.
        String statusText = "";
        if (isInUnkownState(deviceStatus, instanceStatus)) {
            statusText = localizer.getText("STR.DEVICE.HEALTH.UNKNOWN");
        }
        else if (isInOfflineState(deviceStatus, instanceStatus)) {
            statusText = localizer.getText("STR.DEVICE.HEALTH.OFFLINE");
        }
        else if (isInInstallingState(deviceStatus, instanceStatus)) {
            statusText = localizer.getText("STR.DEVICE.HEALTH.INSTALLING");
        }

        // When the flag is true, an empty or null text (no state matched) becomes the unknown
        // health text. The three-argument overload passes true, so it never returns an empty
        // string for a state that matches nothing.
        return (constructDefaultUnknownStatusText && (isEmpty(statusText)) ? localizer.getText("STR.DEVICE.HEALTH.UNKNOWN") : statusText);
    }

    /**
     * Builds the trouble text message per state of the Device/Widget including
     * low battery check.
     * 
     * @param deviceStatus
     * @param instanceStatus
     * @param isLowBatt
     * @param localizer
     */
    public static String buildTroubleText(String deviceStatus, String instanceStatus, boolean isLowBatt, Localizer localizer) {
        // Passing false keeps the result empty when no non-OK state matches, which is what lets
        // low battery be reported below.
        final String statusText = buildNonOkStatusText(deviceStatus, instanceStatus, localizer, false);

        // A non-OK state outranks low battery: an offline device with a low battery reports
        // offline. Low battery is reported only when no state matched, and with neither condition
        // the result is the empty string.
        String troubleText = (isEmpty(statusText) ? (isLowBatt ? localizer.getText("STR.DEVICE.HEALTH.LOW_BATTERY") : statusText) : statusText);
        return troubleText;
    }

    /**
     * The HttpSession argument only selects the resource bundle. The result is the localized
     * command-failed text, a space, then the error. The error is translated as
     * STR.ERRORCODES.<code> when it looks like an error code, translated directly when it starts
     * with "STR.", and otherwise appended as given.
     */
    public static String buildZWCommandErrorMessage(HttpSession locale, String commandName, String errorString) {
        Localizer localizer = BundleCache.getBundle(locale);
        // The command name is passed as the format argument of the command-failed message.
        String commandFailedString = localizer.formatList("STR.COMMAND_FAILED", commandName);

        if (errorString != null) {
            if (Utilities.isErrorMessageCode(errorString)) {
                // e.g. 1.456-SERVICE_UNAVAILABLE or 1.-MISSING
                errorString = localizer.getText(new StringBuilder().append("STR.ERRORCODES.").append(errorString).toString());
            }
            else if (errorString.indexOf("STR.") == 0) {
                // check if startingWith STR.
                errorString = localizer.getText(errorString);
            }
        }
        else {
            errorString = null;
        }

        return new StringBuilder().append(commandFailedString).append(" ").append(errorString).toString();
    }

    // Decodes common HTML entities back to plain characters
    public static String convertHTMLentitiesToUnicode(String encodedString) {
        // Decodes one level only: "&quot;" is handled before "&amp;", so "&amp;quot;" becomes
        // "&quot;" and not a double quote. A null input throws inside the try and is returned
        // unchanged as null.
        try {
            encodedString = encodedString.replaceAll("&quot;", "\"");
            encodedString = encodedString.replaceAll("&amp;", "&");
            encodedString = encodedString.replaceAll("&lt;", "<");
            encodedString = encodedString.replaceAll("&gt;", ">");
            encodedString = encodedString.replaceAll("&nbsp;", " ");
            encodedString = encodedString.replaceAll("&deg;", "\u00b0");
            return encodedString;
        }
        catch (Exception e) {
            return encodedString;
        }
    }

    public static String encodeHTML(String unencodedHTML) {
        String encodedHTML = "";
        try {
            // If escaping throws, the method returns the empty string rather than the input.
            encodedHTML = StringEscapeUtils.escapeHtml(unencodedHTML);
        }
        catch (Exception e) {
        }
        return encodedHTML;
    }

    public static String encodeURL(String unencodedAddress) {
        String encodedAddress = "";
        try {
            // Form encoding in UTF-8 turns spaces into "+" and reserved characters into percent
            // escapes, so "a b&c" becomes "a+b%26c".
            encodedAddress = URLEncoder.encode(unencodedAddress, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
        }
        return encodedAddress;
    }

    /**
     * A null index is returned as null, and device types with no branch here keep their index
     * unchanged.
     */
    public static String getDeviceItemIndex(DeviceType deviceType, String index) {
        if (index != null) {
            if (DeviceType.SENSOR == deviceType) {
                if (index.toUpperCase().startsWith("ZONE")) {
                    // "Zone" plus six placeholders is a 10 character limit. "ZONE1234567" (11
                    // characters) loses its first four characters to give "1234567", while indexes
                    // of 7 to 10 characters keep only their last six.
                    if (index.length() > ("Zone" + "XXXXXX").length()) {
                        index = index.substring("Zone".length(), index.length());
                    }
                    else if (index.length() > ("XXXXXX").length()) {
                        index = index.substring(index.length() - ("XXXXXX").length());
                    }
                }
            }
            else if (DeviceType.CAMERA == deviceType) {
                // Camera indexes longer than six characters keep their last six, so "CAM00112233"
                // becomes "112233".
                if (index.length() > ("XXXXXX").length()) {
                    index = index.substring(index.length() - ("XXXXXX").length());
                }
            }
            else if (DeviceType.ZWAVE == deviceType) {
                // Z-Wave indexes are used as they are
            }
        }
        return index;
    }

    public static String getDevicePrefix(HttpSession locale, DeviceType deviceType, String tags) {
        return getDevicePrefix(locale, deviceType, tags, null);
    }

    /**
     * Sensors and cameras get fixed prefixes, Z-Wave devices get one chosen from their tags, and
     * any other type gets an empty prefix. The instance id is appended when not null, so CAMERA
     * with id "42" gives "camera-42", and a null id gives just "camera-".
     */
    public static String getDevicePrefix(HttpSession locale, DeviceType deviceType, String tags, String instanceId) {
        String prefix = "";

        switch (deviceType) {
            case SENSOR: {
                prefix = "sensor-";
                break;
            }
            case ZWAVE: {
                prefix = getZWavePrefix(locale, tags);
                break;
            }
            case CAMERA: {
                prefix = "camera-";
                break;
            }
        }

        StringBuilder sbExact = new StringBuilder();
        sbExact.append(prefix).append(instanceId != null ? instanceId : "");

        return sbExact.toString();
    }

    /**
     * Returns the first function whose media type equals mediaType exactly, or null when the
     * instance is null or nothing matches. mediaType must not be null because equals is called on
     * it.
     */
    public static Function getFunction(Instance instance, String mediaType) {
        if (instance != null) {
            // loop through all functions and find matching with mediaType
            for (Function function : instance.getFunctions().getFunction()) {
                if (mediaType.equals(function.getMediaType())) {
                    return function;
                }
            }
        }

        return null;
    }

    /**
     * Same first-match rule as getFunction, applied to the function's inputs.
     */
    public static Input getInput(Function function, String mediaType) {
        if (function != null) {
            // loop through all inputs and find matching with mediaType
            for (Input input : function.getInput()) {
                if (mediaType.equals(input.getMediaType())) {
                    return input;
                }
            }
        }

        return null;
    }

    /**
     * Returns the first instance whose id equals instanceId exactly; instanceId must not be null.
     */
    public static Instance getInstanceById(Instances instances, String instanceId) {
        if (instances != null) {
            // loop through all instances and find matching by id
            for (Instance instance : instances.getInstance()) {
                if (instanceId.equals(instance.getId())) {
                    return instance;
                }
            }
        }
        return null;
    }

    /**
     * Each instance index loses everything from its last dot before comparison, so "12.3" is
     * compared as "12" and "1.2.3" as "1.2". Instances must have a non-null index.
     */
    public static Instance getInstanceByIndex(Instances instances, String index, TagsFilter filter, String... tags) {
        if (instances != null) {
            // loop through all instances and find matching by index and tags[]
            for (Instance instance : instances.getInstance()) {
                // Instance tags are lowercased and split on commas without trimming, while
                // requested tags are used as given. Requested tags must therefore be lowercase,
                // and an instance tagged "door, lock" yields "door" and " lock".
                List<String> instanceTags = Arrays.asList((instance.getTags() != null ? instance.getTags().toLowerCase() : "").split(","));
                List<String> requestTags = Arrays.asList(tags);
                if (index.equals((instance.getIndex().indexOf('.') != -1 ? instance.getIndex().substring(0, instance.getIndex().lastIndexOf('.')) : instance.getIndex()))) {
                    // An empty tags array always satisfies containsAll, so with no tags the first
                    // index match is returned; with CONTAINS_ANY and no tags nothing matches.
                    if ((filter == TagsFilter.CONTAINS_ALL) && (instanceTags.containsAll(requestTags))) {
                        return instance;
                    }
                    else if (filter == TagsFilter.CONTAINS_ANY) {
                        for (String tag : requestTags) {
                            if (instanceTags.contains(tag)) {
                                return instance;
                            }
                        }
                    }
                }

            }
        }

        return null;
    }

    /**
     * Defaults to CONTAINS_ALL, so every requested tag must be present.
     */
    public static Instance getInstanceByIndex(Instances instances, String index, String... tags) {
        return getInstanceByIndex(instances, index, TagsFilter.CONTAINS_ALL, tags);
    }

    /**
     * Unlike getInstanceByIndex, instance tags are not lowercased here, so matching is case
     * sensitive. Calling with no tags returns the first instance.
     */
    public static Instance getInstanceByTags(Instances instances, String... tags) {
        if (instances != null) {
            // loop through all instances and find matching by tags[]
            for (Instance instance : instances.getInstance()) {
                List<String> instanceTags = Arrays.asList((instance.getTags() != null ? instance.getTags() : "").split(","));
                List<String> requestTags = Arrays.asList(tags);
                if (instanceTags.containsAll(requestTags)) {
                    return instance;
                }
            }
        }

        return null;
    }

    /**
     * Returns defaultValue when the key is absent, the text is not a valid long (for example
     * "abc"), or any exception occurs during the lookup.
     */
    public static long getLongPreference(Preferences preferences, String key, long defaultValue) {
        long value = defaultValue;
        try {
            String valString = preferences.getPreference(key);
            if (valString != null) {
                value = Long.parseLong(valString);
            }
        }
        catch (Exception ex) {
        }
        return value;
    }

    /**
     * Only the exact upper-case codes "C" and "F" are localized; anything else, including null or
     * "c", yields the empty string.
     */
    public static String getLongUnitForTemperature(String unit, Localizer localizer) {
        if ("C".equals(unit)) {
            return localizer.getText("STR.TEMPERATURE_UNITS.C");
        }
        else if ("F".equals(unit)) {
            return localizer.getText("STR.TEMPERATURE_UNITS.F");
        }
        else {
            return "";
        }
    }

    /**
     * Requires a non-null metadata object whenever instance is non-null; getZoneNumber checks this
     * before calling.
     */
    public static String getMetaDataValue(Instance instance, String mediaType) {
        if (instance != null) {
            // loop through all items and find matching with mediaType
            for (Item item : instance.getMetaData().getItem()) {
                if (mediaType.equals(item.getMediaType())) {
                    return item.getValue();
                }
            }
        }

        return null;
    }

    /**
     * Both the media type and the item name must match exactly; the first such item's value is
     * returned.
     */
    public static String getMetaDataValue(Instance instance, String mediaType, String name) {
        if (instance != null) {
            // loop through all items and find matching with mediaType and name
            for (Item item : instance.getMetaData().getItem()) {
                if (mediaType.equals(item.getMediaType()) && name.equals(item.getName())) {
                    return item.getValue();
                }
            }
        }

        return null;
    }

    /**
     * Matches media type case sensitively, unlike getPointValue, which ignores case.
     */
    public static Point getPoint(Instance instance, String mediaType) {
        if (instance != null) {
            // loop through all points and find matching with mediaType
            for (Point point : instance.getPoints().getPoint()) {
                if (mediaType.equals(point.getMediaType())) {
                    return point;
                }
            }
        }

        return null;
    }

    /**
     * Prefers the first content element's string form, then the plain value, then the empty
     * string, so a non-null point never yields null.
     */
    public static String getPointContent(Point point) {
        if (point.getContent() != null && !point.getContent().isEmpty()) {
            return point.getContent().get(0).toString();
        }
        else {
            // fall back to the plain value
            return (point.getValue() != null ? point.getValue() : "");
        }
    }

    /**
     * Returns the timestamp of the first point with a matching media type, or null when the
     * instance is null or no point matches.
     */
    public static Long getPointTS(Instance instance, String mediaType) {
        if (instance != null) {
            // loop through all points and find matching with mediaType
            for (Point point : instance.getPoints().getPoint()) {
                if (mediaType.equals(point.getMediaType())) {
                    return point.getTs();
                }
            }
        }

        return null;
    }

    /**
     * Media type matching ignores case. A missing point yields "" rather than null, so callers
     * cannot tell a missing point from an empty value.
     */
    public static String getPointValue(Instance instance, String mediaType) {
        if (instance != null) {
            // loop through all points and find matching with mediaType
            for (Point point : instance.getPoints().getPoint()) {
                if (mediaType.equalsIgnoreCase(point.getMediaType())) {
                    return getPointContent(point);
                }
            }
        }

        return "";
    }

    /**
     * Same case-insensitive lookup as the Instance overload, working directly on a Points
     * collection.
     */
    public static String getPointValue(Points points, String mediaType) {
        if (points != null) {
            // loop through all points and find matching with mediaType
            for (Point point : points.getPoint()) {
                if (mediaType.equalsIgnoreCase(point.getMediaType())) {
                    return getPointContent(point);
                }
            }
        }

        return "";
    }

    /**
     * @param externalSourceInfo
     *            the 'source' part
     * @param seqNum
     *            the command sequence number
     * @return source info in the form source|seqNum|2
     */
    public static String getSourceInfoForClient(final String externalSourceInfo, final long seqNum) {
        // For example, source "web" and sequence number 17 give "web|17|2"; the last field is
        // always the literal 2.
        final StringBuilder xinfo = new StringBuilder().append(externalSourceInfo);
        xinfo.append("|").append(seqNum);
        xinfo.append("|").append("2");
        return xinfo.toString();
    }

    /**
     *
     * @deprecated If you have an Instance in hand, use
     *             {@link #getZoneNumber(Instance)} instead.
     */
    @Deprecated
    public static String getZoneId(String instanceId) {
        String zoneId = "";

        // Lowercasing and trimming make "  Zone12Ver1 " parse the same as "zone12ver1".
        instanceId = instanceId.toLowerCase().trim();
        try {
            // only ids of the form zone...ver1 are parsed
            if (instanceId.startsWith("zone")) {
                int versionIndex = instanceId.indexOf("ver");
                // indexOf finds the first "ver", and everything from there must be exactly "ver1";
                // "zone12ver2" or "zone12ver1x" therefore yield "".
                if ((versionIndex > -1) && (instanceId.substring(versionIndex).equals("ver1"))) {
                    String noVersion = instanceId.substring(0, versionIndex);
                    int idIndex = noVersion.indexOf("id");
                    if (idIndex > -1) {
                        // With an "id" marker the zone is the text between "zone" and "id", so
                        // "zone5id9ver1" yields "5", while "zone12ver1" (no "id") yields "12" from
                        // the else branch.
                        zoneId = noVersion.substring("zone".length(), idIndex);
                    }
                    else {
                        if (noVersion.length() > "zone".length()) {
                            zoneId = noVersion.substring("zone".length());
                        }
                    }
                }
            }
        } catch (Exception e){
            // malformed id, return what was found so far
        }

        return zoneId;
    }

    /**
     * Prefers the "panel/zoneId" metadata value and parses the instance id only when that is null
     * or empty. A null instance yields null, whereas an unparsable id yields "".
     */
    public static String getZoneNumber(Instance instance) {
        String zoneNumber = null;


        if (instance != null) {
            if (instance.getMetaData() != null) {
                zoneNumber = getMetaDataValue(instance, "panel/zoneId");
            }

            if ((isEmpty(zoneNumber))) {
               zoneNumber = getZoneId(instance.getId());
            }
        }


        return zoneNumber;
    }

    /**
     * The trimmed, lowercased description must end in "zone" but not in "remotezone" and must not
     * be exactly "connmgrzone". "Front Zone" is a sensor and "RemoteZone" is not. The description
     * must not be null.
     */
    public static boolean isDeviceSensor(Device device) {
        String _description = device.getDescription().toLowerCase().trim();
        if (_description.endsWith("zone") && !_description.endsWith("remotezone") && !_description.equals("connmgrzone"))
            return true;
        else
            return false;
    }

    /**
     * Only null and zero-length strings count as empty; whitespace such as "  " and any non-String
     * object are not empty.
     */
    public static boolean isEmpty(Object in) {
        boolean empty = true;
        if (in != null) {
            if (in instanceof String) {
                empty = (((String) in).length() == 0);
            }
            else {
                empty = false;
            }
        }
        return empty;
    }

    /**
     * Null or empty input is not a code, and any input whose start matches ERROR_CODE_PATTERN is
     * one, whatever follows.
     */
    public static boolean isErrorMessageCode(String input) {
        if (input != null && input.length() > 0) {
            Matcher matcher = ERROR_CODE_PATTERN.matcher(input);

            boolean find = matcher.find();
            return find;
        }
        return false;
    }

    /**
     * Only the device status decides this; instanceStatus is not consulted.
     */
    public static boolean isInInstallingState(String deviceStatus, String instanceStatus) {
        boolean isInInstallingState = DeviceStatus.NEW.value().equals(deviceStatus) || DeviceStatus.INSTALLING.value().equals(deviceStatus);
        return isInInstallingState;
    }

    /**
     * Offline if either the device status or the instance status is one of its three failure
     * values.
     */
    public static boolean isInOfflineState(String deviceStatus, String instanceStatus) {
        boolean isInOfflineState = DeviceStatus.AWOL.value().equals(deviceStatus) || DeviceStatus.MISSING.value().equals(deviceStatus)
                || DeviceStatus.CONFIGURATION_FAILURE.value().equals(deviceStatus);
        isInOfflineState = isInOfflineState || InstanceStatus.OFFLINE.value().equals(instanceStatus) || InstanceStatus.MISSING.value().equals(instanceStatus)
                || InstanceStatus.CONFIGURATION_FAILURE.value().equals(instanceStatus);
        return isInOfflineState;
    }

    /**
     * Two stages: the pair must match no offline, unknown or installing state, and then either the
     * device status or the instance status must be one of the listed online values. A null device
     * status with an OK instance status therefore counts as online.
     */
    public static boolean isInOnlineState(String deviceStatus, String instanceStatus) {
        // not online if in Offline, Unknown or Installing state
        boolean isInOnlineState = !(isInOfflineState(deviceStatus, instanceStatus) || isInUnkownState(deviceStatus, instanceStatus) || isInInstallingState(deviceStatus, instanceStatus));
        // make sure it is in one of the expected online states
        isInOnlineState = isInOnlineState
                && (DeviceStatus.ONLINE.value().equals(deviceStatus)
                        || DeviceStatus.OK.value().equals(deviceStatus)
                        || DeviceStatus.SEARCHING.value().equals(deviceStatus)
                        || DeviceStatus.UPGRADING.value().equals(deviceStatus)
                        || DeviceStatus.CONFIGURING.value().equals(deviceStatus)
                || InstanceStatus.OK.value().equals(instanceStatus)
                || InstanceStatus.SEARCHING.value().equals(instanceStatus));
        return isInOnlineState;
    }

    /**
     * Unknown if either the device status or the instance status is the unknown value.
     */
    public static boolean isInUnkownState(String deviceStatus, String instanceStatus) {
        boolean isInUnknownState = DeviceStatus.UNKNOWN.value().equals(deviceStatus) || InstanceStatus.UNKNOWN.value().equals(instanceStatus);
        return isInUnknownState;
    }

    /**
     * @return true if client is mobile portal
     */
    public static boolean isMobilePortal(HttpSession locale) {
        // Reads the client type that validateHeader stored in the session, comparing
        // case-insensitively; a missing attribute gives false.
        String clientType = (String) locale.getAttribute("X-clientType");
        return (clientType != null && CLIENT_TYPE_MOBILE_PORTAL.equals(clientType.toLowerCase()));
    }

    /**
     * @return true if client is NGA Touchscreen
     */
    public static boolean isNGATouchScreen(HttpSession locale) {
        // Same session lookup as isMobilePortal, compared against the NGA touchscreen type.
        String clientType = (String) locale.getAttribute("X-clientType");
        return (clientType != null && CLIENT_TYPE_NGA_TS.equals(clientType.toLowerCase()));
    }

    /**
     * Checks run in a fixed order: User-Agent present, X-version present and parsable, major
     * version within the supported range, a supported entry with that major, then client type.
     * Each failure throws ApiException with status 400. On success the accepted version and client
     * type are written to the session and true is returned.
     */
    public static boolean validateHeader(RequestWrapper request) {
        final HttpServletRequest req = request.getRequest();
        final HttpSession locale = req.getSession();
        Localizer localizer = BundleCache.getBundle(locale);
        final String versionString = req.getHeader("X-version");
        final String userAgent = req.getHeader("User-Agent");
        // client type is optional - defaults to ngaandroid if not specified
        // for versions below 3.0
        String clientType = req.getHeader("X-clientType");

        if (isEmpty(userAgent)) {
            throw new ApiException(400, localizer.getText("STR.USER_AGENT_NOT_SPECIFIED"), null, "5.122-USER_AGENT_NOT_SPECIFIED");
        }

        if (isEmpty(versionString)) {
            throw new ApiException(400, localizer.getText("STR.VERSION_NOT_SPECIFIED"), null, "5.121-VERSION_NOT_SPECIFIED");
        }

        Version version;
        try {
            version = new Version(versionString);
        }
        catch (Exception e) {
            throw new ApiException(400, localizer.getText("STR.VERSION_FORMAT_INCORRECT"), null, "5.121-VERSION_FORMAT_INCORRECT");
        }

        // The checks below treat the first sorted entry as the lowest supported major and the last
        // as the highest.
        List<Version> apiVers = Version.getAPIVersions();
        Collections.sort(apiVers, new Version.VersionComparator());

        // check if min version is satisfied
        if (version.getMajor() < apiVers.get(0).getMajor()) {
            throw new ApiException(400, localizer.getText("STR.CLIENT_UPGRADE_REQUIRED"), null, "5.121-CLIENT_UPGRADE_REQUIRED");
            // check if server has particular version in apiVers
        }
        else if (version.getMajor() > apiVers.get(apiVers.size() - 1).getMajor()) {
            throw new ApiException(400, localizer.getText("STR.CLIENT_VERSION_NOT_SUPPORTED"), null, "5.121-CLIENT_VERSION_NOT_SUPPORTED");
            // check is server support particular major version, and minor version
        }
        else {
            boolean versionOk = false;
            // loop thru the sorted available versions and, if major versions
            // match, verify minor versions
            for (Version ver : apiVers) {
                if (ver.getMajor() == version.getMajor()) { // make sure major
                                                            // versions are
                                                            // matching
                    // set the version to the one found in apiVers - this will
                    // force accept version that server supports
                    locale.setAttribute("X-version", ver.toString());
                    // if minor version matches then stop loop. if it doesn't
                    // then keep looping - a later entry with the same major
                    // may have the matching minor
                    if (ver.getMinor() == version.getMinor()) {
                        versionOk = true;
                        break;
                    }
                    else {
                        // the major version is supported, so the check passes
                        versionOk = true;
                    }
                }
            }

            if (!versionOk) {
                throw new ApiException(400, localizer.getText("STR.CLIENT_UPGRADE_REQUIRED"), null, "5.121-CLIENT_UPGRADE_REQUIRED");
            }
        }

        if (isEmpty(clientType)) {
            // The client type header is required from version 3.0 on. For example, a "2.5" client
            // that omits it is stored as ngaandroid.
            if (version.compareTo(new Version("3.0")) >= 0) {
                throw new ApiException(400, localizer.getText("STR.CLIENT_TYPE_NOT_SPECIFIED"), null, "5.124-CLIENT_TYPE_NOT_SPECIFIED");
            }
            clientType = CLIENT_TYPE_DEFAULT_VALUE;
        }

        // Stored exactly as sent, without lowercasing; readers lowercase it themselves.
        locale.setAttribute("X-clientType", clientType);

        return true;
    }

    public static void verifyZWCommandResponse(final HttpSession locale, RestResponse response, String commandName, String fallbackErrorCode) {

        // Status 200 and 202 return silently; any other status always ends in an ApiException that
        // carries the response status.
        if ((response.getStatus() != 200) && (response.getStatus() != 202)) {
            String errorMessage = null;
            final String responseBody = response.getBodyAsString();

            // Message sources are tried in order: the x-icErrorCode header, then a non-empty body,
            // then fallbackErrorCode, then the generic command-failed text.
            final Object errorCode = response.getHeader("x-icErrorCode");
            if (errorCode != null) {
                errorMessage = buildZWCommandErrorMessage(locale, commandName, errorCode.toString());
            } else if ((responseBody != null) && ((responseBody.length() > 0))) {
                Localizer localizer = BundleCache.getBundle(locale);
                String errString = responseBody;
                // A body that starts with an error code is localized as STR.ERRORCODES.<body>; any
                // other body is appended as raw text.
                if (Utilities.isErrorMessageCode(errString)) {
                    errString = localizer.getText(new StringBuilder().append("STR.ERRORCODES.").append(responseBody).toString());
                }
                errorMessage = new StringBuilder().append(localizer.formatList("STR.COMMAND_FAILED", commandName)).append(" ").append(errString).toString();
            } else if (fallbackErrorCode != null) {
                // fall back to the error code passed in, if it is there
                if (isErrorMessageCode(fallbackErrorCode)) {
                    // The prefixed key no longer matches the code pattern, so
                    // buildZWCommandErrorMessage takes its "STR." branch and localizes it.
                    errorMessage = buildZWCommandErrorMessage(locale, commandName, "STR.ERRORCODES." + fallbackErrorCode);
                } else if (fallbackErrorCode.indexOf("STR.") == 0) {
                    Localizer localizer = BundleCache.getBundle(locale);
                    String errString = localizer.getText(fallbackErrorCode);
                    errorMessage = new StringBuilder().append(localizer.formatList("STR.COMMAND_FAILED", commandName)).append(" ").append(errString).toString();
                }
            }

            if (errorMessage == null) {
                // when there is no error message in the response nor the
                // fallbackErrorCode code was present, default to generic
                // message
                Localizer localizer = BundleCache.getBundle(locale);
                errorMessage = localizer.formatList("STR.COMMAND_FAILED", commandName);
            }
            throw new ApiException(response.getStatus(), errorMessage);
        }
    }

    // Picks the Z-Wave device prefix from the comma-separated tags
    private static String getZWavePrefix(HttpSession locale, String tags) {
        // The first matching tag in this priority order wins: tags "thermostat,lighting" give
        // "lighting-". Tags are lowercased but not trimmed, so " lighting" after a comma does not
        // match. Door and doorlock yield "doorLock-" or "door-" depending on Version.isVersion21
        // for the session, and no matching tag or null tags yield "".
        String prefix = "";

        if (tags != null) {
            List<String> tagsList = Arrays.asList(tags.toLowerCase().split(","));

            if (tagsList.contains("doorlock") || tagsList.contains("door")) {
                prefix = Version.isVersion21(locale) ? "doorLock-" : "door-";
            }
            else if (tagsList.contains("barrier")) {
                prefix = "door-";
            }
            else if (tagsList.contains("lighting")) {
                prefix = "lighting-";
            }
            else if (tagsList.contains("thermostat")) {
                prefix = "thermostat-";
            }
            else if (tagsList.contains("energymeter")) {
                prefix = "energyMeter-";
            }
        }

        return prefix;
    }
}
