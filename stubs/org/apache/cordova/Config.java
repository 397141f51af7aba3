/* Stand-in for Apache Cordova 3.x (not served here): reads res/xml/config.xml (start page and plug-in features). */
package org.apache.cordova;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import java.util.LinkedHashMap;
import java.util.Map;
import org.xmlpull.v1.XmlPullParser;

public class Config {
    private static String startUrl = "index.html";
    static final Map<String, String> features = new LinkedHashMap<String, String>();

    public static void init(Activity activity) {
        int id = activity.getResources().getIdentifier("config", "xml", activity.getPackageName());
        if (id == 0) {
            LOG.e("Config", "res/xml/config.xml is missing");
            return;
        }
        features.clear();
        XmlResourceParser xml = activity.getResources().getXml(id);
        try {
            String feature = null;
            for (int e = xml.getEventType(); e != XmlPullParser.END_DOCUMENT; e = xml.next()) {
                if (e != XmlPullParser.START_TAG) {
                    continue;
                }
                // Only content and feature tags are read here; Cordova's Config also reads access
                // tags into its URL whitelist and preference tags into its settings, which this
                // stub skips.
                String tag = xml.getName();
                if (tag.equals("content")) {
                    startUrl = xml.getAttributeValue(null, "src");
                } else if (tag.equals("feature")) {
                    feature = xml.getAttributeValue(null, "name");
                } else if (tag.equals("param") && feature != null
                        && "android-package".equals(xml.getAttributeValue(null, "name"))) {
                    features.put(feature, xml.getAttributeValue(null, "value"));
                }
            }
        } catch (Exception ex) {
            LOG.e("Config", "Cannot read config.xml: " + ex);
        } finally {
            xml.close();
        }
    }

    public static String getStartUrl() {
        return startUrl.contains("://") ? startUrl : "file:///android_asset/www/" + startUrl;
    }
}
