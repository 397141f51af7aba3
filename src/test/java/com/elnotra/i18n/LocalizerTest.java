/*
 * Exercises the localization layer through bundles that BundleCache returns for a locale name:
 * text lookup with fallbacks, message and list formatting, numbers, dates in given time zones,
 * temperatures and text direction. One fixed UTC instant drives every date assertion, so the
 * expected strings vary only with the zone passed in. A proxied HttpSession stands in for a
 * servlet session to check that the locale, zone and temperature unit set through Localizer are
 * read back from it. The last test covers the display-name table built by NameTableFactory.
 */
package com.elnotra.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Proxy;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.servlet.http.HttpSession;

import org.junit.Test;

public class LocalizerTest {

    static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    /**
     * Hour 15, minute 4 and second 9 in UTC, which is why the outputs below read 3:04 PM, 3:04p or
     * 3:04:09 PM.
     */
    static final Date DATE = date(2024, Calendar.MARCH, 5, 15, 4, 9);

    static Date date(int y, int m, int d, int h, int min, int s) {
        GregorianCalendar c = new GregorianCalendar(UTC);
        // clear resets every field, milliseconds included, before set. Without it the calendar
        // would keep the current time's milliseconds and the instant would differ on each run. The
        // month argument is the zero-based Calendar constant.
        c.clear();
        c.set(y, m, d, h, min, s);
        return c.getTime();
    }

    /** A session holding attributes only, as the REST service hands one to its endpoints. */
    static HttpSession session() {
        Map<String, Object> attributes = new HashMap<>();
        // setAttribute stores into the map. Every other call is answered by looking up its first
        // argument, which serves getAttribute.
        return (HttpSession) Proxy.newProxyInstance(HttpSession.class.getClassLoader(), new Class[] { HttpSession.class },
                (proxy, method, args) -> method.getName().equals("setAttribute") ? attributes.put((String) args[0], args[1])
                        : attributes.get(args[0]));
    }

    @Test
    public void lookupExpandsKeysAndFallsBack() {
        Localizer en = BundleCache.getBundle("en_US");
        assertEquals("Security", en.getText("STR.SECURITY"));
        assertEquals("Security", en.getString("STR.SECURITY"));
        // the customizable bundle is searched along with the commons bundle
        assertEquals("Gateway", en.getText("STR.GATEWAY"));
        // A key missing from both bundles comes back as the key itself from getText, whereas
        // formatMessageOrDefault returns the supplied default.
        assertEquals("STR.NO.SUCH.KEY", en.getText("STR.NO.SUCH.KEY"));
        assertEquals("fallback", en.formatMessageOrDefault("STR.NO.SUCH.KEY", new Object[] { 1 }, "fallback"));
        assertEquals("Low battery: Security Panel", en.formatMessage("STR.TROUBLES.DISPLAY.PANEL", new Object[] { "Low battery" }));
        assertEquals("Arm failed.", en.formatList("STR.COMMAND_FAILED", "Arm"));
        assertEquals("Today at 3:04 PM", en.formatToday(DATE, true, UTC));
    }

    @Test
    public void numbersCurrencyAndPercent() {
        Localizer en = BundleCache.getBundle("en_US");
        assertEquals("1,234.5", en.formatDecimal(1234.5));
        assertEquals("$1,234.50", en.formatCurrency(1234.5));
        assertEquals("25%", en.formatPercent(0.25));
        // The pattern pads with zeros on both sides, so 12.3 under 0000.00 becomes 0012.30. Above
        // it, 0.25 is scaled by 100 for the percent form.
        assertEquals("0012.30", en.formatNumber(12.3, "0000.00"));
    }

    @Test
    public void dateAndTimeStyles() {
        Localizer en = BundleCache.getBundle("en_US");
        assertEquals("3/5 3:04 PM", en.formatStyled(DATE, "SHORT", "SHORT", UTC));
        assertEquals("Mar 5, 2024", en.formatLongDate(DATE, UTC));
        assertEquals("Tuesday, Mar 5, 2024", en.formatFullDate(DATE, UTC));
        assertEquals("3:04p", en.formatMiniTime(DATE, UTC));
        // The same instant in the New York zone reads 10:04 AM, five hours behind the 15:04 UTC
        // value used by the other assertions.
        assertEquals("Mar 5, 2024 10:04 AM", en.formatLongDateShortTime(DATE, TimeZone.getTimeZone("America/New_York")));
        assertEquals("3/5/24 3:04:09 PM", en.formatMediumDateMediumTime(DATE, UTC));
    }

    @Test
    public void temperaturesInCelsiusAndFahrenheit() {
        Localizer en = BundleCache.getBundle("en_US");
        assertEquals("23\u00B0C", en.formatTemperatureWithUnit(23, true));
        // 20 times 9/5 plus 32 gives 68, and the opposite flags take 68 back to 20.
        // temperatureText turns 22.2, which converts to 71.96, into the whole number 72.
        assertEquals(68.0, Localizer.convertTemperature(20, true, true), 0.0);
        assertEquals(20.0, Localizer.convertTemperature(68, false, false), 0.0);
        assertEquals("72", Localizer.temperatureText(22.2, true, true));
    }

    @Test
    public void directionFollowsLanguage() {
        assertEquals("RTL", BundleCache.getBundle("ar").getDirection());
        assertEquals("RTL", BundleCache.getBundle("he_IL").getDirection());
        assertEquals("LTR", BundleCache.getBundle("en_US").getDirection());
    }

    @Test
    public void sessionKeepsLocaleTimeZoneAndUnit() {
        HttpSession session = session();
        Localizer.setLocaleScope(session, "fr_FR");
        Localizer.setTimeZone(session, TimeZone.getTimeZone("Europe/Paris"));
        Localizer.setTemperatureUnit(session, "C");
        // Each value set on the session is read back. The bundle for the session follows the
        // stored locale, and toTimeZone returns null for an unknown zone id.
        assertEquals(Locale.FRANCE, BundleCache.getBundle(session).getLocale());
        assertEquals("Europe/Paris", Localizer.getTimeZone(session).getID());
        assertEquals("C", Localizer.getTemperatureUnit(session));
        assertEquals(Localizer.toTimeZone("Europe/Paris"), Localizer.getTimeZone(session));
        assertNull(Localizer.toTimeZone("Mars/Olympus"));
    }

    @Test
    public void displayNamesForTypesAttributesAndCategories() {
        DisplayNames names = NameTableFactory.create();
        assertEquals("Entry Sensor", names.getTypeName("door-window-switch"));
        // An unknown type name falls back to the name given, while an unknown category number
        // yields an empty string.
        assertEquals("unlisted-type", names.getTypeName("unlisted-type"));
        assertEquals("State", names.getAttributeName("state"));
        assertEquals("Entry Sensor", names.getQualifiedName("door-window-switch", "state"));
        assertEquals("", names.getAttributeLabel("door-window-switch", "state"));
        assertEquals("Automation", names.getCategoryName(2));
        assertEquals("", names.getCategoryName(99));
    }
}
