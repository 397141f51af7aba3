/*
 * Serves an example JSP page from an embedded Tomcat started once for the class and checks the
 * text each i18n tag writes into it. page fetches the page with query parameters that choose the
 * locale and inputs, and element extracts the text of the element carrying a given id, so each
 * test is a fetch followed by string comparisons. The server must be running before any fetch; it
 * is stopped and destroyed after the last test.
 */
package com.elnotra.i18n.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.catalina.startup.Tomcat;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Fetches the example page from the embedded JSP container and reads each tag's output. */
public class TagLibraryTest {

    static Tomcat tomcat;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the system pick a free port, and page reads the bound port back from the
        // connector.
        tomcat = TagPageServer.start(0);
    }

    @AfterClass
    public static void stop() throws Exception {
        tomcat.stop();
        tomcat.destroy();
    }

    static String page(String query) throws Exception {
        URL url = new URL("http://127.0.0.1:" + tomcat.getConnector().getLocalPort() + "/i18n.jsp?" + query);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Any status other than 200 fails the test before the body is read, so a page error
        // surfaces as a status mismatch.
        assertEquals(200, conn.getResponseCode());
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    static String element(String page, String id) {
        // The non-greedy group stops at the first closing-tag start, so the element must hold
        // plain text only. The id goes into the pattern unescaped, which works for the letters and
        // hyphens used here.
        Matcher m = Pattern.compile("id=\"" + id + "\">(.*?)</").matcher(page);
        assertTrue(page, m.find());
        return m.group(1);
    }

    @Test
    public void messageLoadsNamedBundleForLocaleAndExposesLocalizer() throws Exception {
        assertEquals("Home security (LTR)", element(page("locale=en_US"), "message"));
        // The same key is looked up in the French bundle, and the trailing direction text comes
        // from the exposed Localizer.
        assertEquals("S\u00E9curit\u00E9 de la maison (LTR)", element(page("locale=fr_FR"), "message"));
    }

    @Test
    public void argumentFormatsParametersOrFallsBackToBody() throws Exception {
        String page = page("locale=en_US&who=Bob");
        assertEquals("Hello Bob, you have 3 new events.", element(page, "argument"));
        assertEquals("(no text)", element(page, "argument-missing"));
    }

    @Test
    public void amountsFormatAsCurrencyPercentAndNumber() throws Exception {
        String page = page("locale=en_US&amount=99.5");
        assertEquals("$1,234.50 | $99.50", element(page, "currency"));
        assertEquals("25%", element(page, "percent"));
        assertEquals("1,234.6 | 007", element(page, "number"));
        // an amount that is not a number formats as zero
        assertEquals("$1,234.50 | $0.00", element(page("locale=en_US&amount=lots"), "currency"));
    }

    @Test
    public void dateByStylesOrPatternInTimeZone() throws Exception {
        assertEquals("Mar 5, 2024 3:04 PM | 2024-03-06 00:04", element(page("locale=en_US"), "date"));
    }

    @Test
    public void ifAndIfNotFollowTheKeysText() throws Exception {
        String page = page("locale=en_US");
        // has title and no footer show that the if tag's body is written when its key has text,
        // and the ifNot tag's body when its key has none.
        assertEquals("has title", element(page, "if"));
        assertEquals("no footer", element(page, "ifNot"));
    }
}
