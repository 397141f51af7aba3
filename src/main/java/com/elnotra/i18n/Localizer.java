package com.elnotra.i18n;

import com.elnotra.model.KeyValue2;
import com.elnotra.model.KeyValueList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringEscapeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
   <p>Localizes strings, numbers, dates and temperatures using the
     loaded resource bundles.</p>
*/
public class Localizer
{
/** <p>Loaded resource bundles.</p> */
    private ArrayList<CacheEntry> bundles;
    private AtomicInteger bundleRefCount;

/** <p>Generated JS file paths mapped to their URLs.</p> */
    private ConcurrentHashMap<String, String> generatedFiles;

/** <p>Collection of loaded bundle names.</p> */
    private ConcurrentHashMap<String, String> loadedBundles;

/** <p>Cache of resolved values by key.</p> */
    private ConcurrentHashMap<String, Object> valueCache;

/** <p>Pool which reuses SimpleDateFormat objects.</p> */
    private SimpleDateFormatPool formatCache;

/** <p>True once all strings have been cached.</p> */
    private boolean cachePrimed = false;

    public static final boolean USE_JS_CACHE = true;

    public static final boolean USE_LEGACY_FORMAT = false, STRICT_MODE = false, ALLOW_FALLBACK = true;
    public static final String MINI_STYLE = "MINI", SHORT_STYLE = "SHORT", MEDIUM_STYLE = "MEDIUM",
                        LONG_STYLE = "LONG", FULL_STYLE = "FULL", MINI_DATE_PATTERN = "M/d", SHORT_DATE_PATTERN = "M/d",
                        MEDIUM_DATE_PATTERN = "M/d/yy", LONG_DATE_PATTERN = "MMM d, yyyy", FULL_DATE_PATTERN = "EEEE, MMM d, yyyy",
                        FULL_DATE_NO_YEAR_PATTERN = "EEEE, MMM d",
                        MINI_TIME_PATTERN = "h:mma", MINI_HOUR_PATTERN = "ha", SHORT_TIME_PATTERN = "h:mm a",
                        MEDIUM_TIME_PATTERN = "h:mm:ss a", LONG_TIME_PATTERN = "h:mm:ss a z", FULL_TIME_PATTERN = "h:mm:ss.S a z";
    private static final String COMMONS_BUNDLE = "commons",
                                CUSTOMIZABLE_BUNDLE = "customizable",
                                ICJS_DIR = "icjs";
    private static final Map<String, String> DATE_STYLE_NAMES = new DatePatterns();
    private static final Map<String, String> TIME_STYLE_NAMES = new TimePatterns();
    private static final Map<String, String> DIRECTION_BY_LANGUAGE = new RtlLocales();
    private static final String JS_BUNDLE_LIST = "android-js,js-access,js-activation,js-addBinding,js-avsupport,js-camera,"
                                                + "js-general,js-geWizard,js-homeView,js-hwZones,js-myAccount,js-orb,"
                                                + "js-schedulewindow,js-system,js-tsWizard,js-wifi,js-zwave";
    private static final char NEWLINE = '\n';
    private static final char LOCALIZED_MARK = '\u0001';
    private static final Logger LOG = LoggerFactory.getLogger(Localizer.class);

    public static final String LOCALE_SCOPE_KEY = "COM.ICONTROL.I18N.ICGLOBAL_LOCALE_SCOPE",
                                TIME_ZONE_KEY = "COM.ICONTROL.I18N.TIME_ZONE";
    private static final String SESSION_KEY = "COM.ICONTROL.I18N.ICGLOBAL_SESSION_OBJECT",
                                LTR_VALUE = "LTR", RTL_VALUE = "RTL",
                                TEMPERATURE_UNIT_KEY = "COM.ICONTROL.I18N.TEMPERATURE_UNIT";

/** <p>Locale object.</p> */
    private Locale locale = null;

/** <p>Session object.</p> */
    private HttpSession session = null;

/**
   <p>Constructor.</p>
*/
    public Localizer()
    {
        initCaches();
        return;
    }


/**
   <p>Constructor. Stores this object in the session.</p>

   @param session HttpSession object.
*/
    public Localizer(HttpSession session)
    {
        initCaches();
        this.session = session;
        session.setAttribute(SESSION_KEY, this);
        return;
    }


/**
   <p>Constructor.</p>

   @param bundle String containing comma-delimited bundle names.
   @param locale Locale name String.
*/
    public Localizer(String bundle, String locale)
    {
        initCaches();
        loadBundle(bundle, locale);
        return;
    }


/**
  <p>Converts a delimited list into a List of trimmed Strings.</p>

   @param list Delimited String.
   @param delim Delimiter characters.
   @return List of Strings.
*/
    public static List<String> splitList(String list, String delim)
    {
        List<String> result = new ArrayList<String>();
        if (list != null)
        {
            StringTokenizer tokens = new StringTokenizer(list, delim);
            while (tokens.hasMoreTokens())
            {
                result.add(tokens.nextToken().trim());
            }
        }
        return result;
    }


/**
  <p>Trims leading white space up to the first newline or visible
    character.</p>

   @param input String.
   @return String.
*/
    public static String trimLeadingWhitespace(String input)
    {
        String stripped = input;
        if (stripped != null)
        {
            int length = stripped.length();
            if (length > 0)
            {
                int first = 0;
                for (; first < length; ++first)
                {
                    char c = stripped.charAt(first);
                    if (c > 32 || c == '\n')
                    {
                        break;
                    }
                }
                if (first > 0)
                {
                    stripped = stripped.substring(first, length);
                }
            }
        }
        return stripped;
    }


/**
   <p>Parses a Locale string (e.g.: "en", "en_US"). Falls back to the
     default locale.</p>

   @param locale String representation of Locale.
   @return Locale object.
*/
    public static Locale parseLocale(String locale)
    {
        Locale result = Locale.getDefault();
        if (locale != null)
        {
            String lang = "", country = "", variant = "";
            try
            {
                if (locale.trim().length() != 0)
                {
                    StringTokenizer tokens = new StringTokenizer(locale, "_");
                    while (tokens.hasMoreTokens())
                    {
                        if (lang.length() == 0)
                        {
                            lang = tokens.nextToken();
                        }
                        else if (country.length() == 0)
                        {
                            country = tokens.nextToken();
                        }
                        else
                        {
                            variant = tokens.nextToken();
                        }
                    }
                    if (lang.length() != 2 ||
                        (country.length() != 0 &&
                        (country.length() != 2 ||
                        (variant.length() != 0 && variant.length() != 2))))
                    {
                        throw new Exception("** ICGlobal - Invalid locale \"" + locale + "\" specified.");
                    }
                    Locale temp = new Locale(lang, country, variant);
                    result = (temp.getISO3Language().length() == 0? result: temp);
                }
            }
            catch(Exception e)
            {
                LOG.warn(e.getMessage(), e);
            }
        }
        return result;
    }


/**
   <p>Loads the given comma-delimited bundles for a locale.</p>
*/
    public void loadBundle(String b, String l)
    {
        loadBundles(b, l, -1);
        return;
    }


/**
   <p>Loads the requested bundles (and the common bundles, if none are
     loaded yet).</p>

   @param bundle String containing comma-delimited bundle names.
   @param locale Locale name String.
   @param position Index in which to insert new resource(s), or -1 to append.
*/
    private void loadBundles(String bundle, String locale, int position)
    {
        boolean added = false;
        try
        {
            synchronized(this)
            {
                if (this.bundles.size() == 0)
                {
                    String[] names = {Localizer.COMMONS_BUNDLE, Localizer.CUSTOMIZABLE_BUNDLE};
                    for (String name: names)
                    {
                        PropertyResourceBundle strings = null;
                        try
                        {
                            if (this.locale == null)
                            {
                                this.locale = parseLocale(locale);
                            }
                            strings = (PropertyResourceBundle) PropertyResourceBundle.getBundle(name, this.locale);
                            CacheEntry bundleInfo = new CacheEntry(this, strings, name, bundleRefCount);
                            this.bundles.add(0, bundleInfo);
                            loadedBundles.put(name, name);
                        }
                        catch(MissingResourceException e)
                        {
                            continue;
                        }
                    }
                }
                StringTokenizer bundles = new StringTokenizer(bundle, ",");
                bundleRefCount.incrementAndGet();
                while (bundles.hasMoreTokens())
                {
                    String needed = bundles.nextToken().trim();
                    boolean loaded = this.loadedBundles.containsKey(needed);
                    PropertyResourceBundle strings = null;
                    try
                    {
                        if (!loaded)
                        {
                            strings = (PropertyResourceBundle) PropertyResourceBundle.getBundle(needed, this.locale);
                            CacheEntry bundleInfo = new CacheEntry(this, strings, needed, bundleRefCount);
                            if (position == -1)
                            {
                                this.bundles.add(bundleInfo);
                                this.cachePrimed = false;
                            }
                            else
                            {
                                this.bundles.add(position, bundleInfo);
                            }
                            loadedBundles.put(needed, needed);
                            added = true;
                        }
                    }
                    catch(MissingResourceException e)
                    {
                        continue;
                    }
                }
                if (!added)
                {
                    bundleRefCount.decrementAndGet();
                }
            }
        }
        catch(Exception e)
        {
          /* Ignore. */
        }
        return;
    }


/**
   <p>Examines the loaded bundles for the target String and returns the
     first String object found.</p>

   @param name Parameter name.
   @param defaultValue Default value if no key is found.
   @return String object encoded in the target language/country/variant.
*/
    private String lookupString(String name, String defaultValue)
    {
        boolean found = false;
        String value = "";
        Iterator<CacheEntry> entries = bundles.iterator();
        while (entries.hasNext())
        {
            CacheEntry entry = (CacheEntry) entries.next();
            try
            {
                value = trimLeadingWhitespace(entry.getBundle().getString(name));
                found = true;
                break;
            }
            catch(MissingResourceException e)
            {
                continue;
            }
        }
        if (found)
        {
            if (value.startsWith("\"") && value.endsWith("\""))
            {
                value = value.substring(1, value.length() - 1);
            }
        }
        else
        {
            value = (defaultValue == null? name: resolveString(defaultValue));
            LOG.warn("** ICGlobal - Missing \"" + name + "\" key.");
        }
        if (LOG.isDebugEnabled())
        {
            LOG.debug("** ICGlobal - " + name + " = " + value);
        }
        return value;
    }


/**
   <p>Returns the localized value of a key. Placeholders are expanded
     when the value was marked while caching or the cache is not
     primed.</p>

   @param name Parameter name.
   @return String object encoded in the target language/country/variant.
*/
    public String localize(String name)
    {
        String value = cachedLookup(name);
        return (value.length() != 0 && (value.charAt(0) == LOCALIZED_MARK || !cachePrimed)?
                    unescapeBraces(unwrapPlaceholders(stripMarker(value), 0)): value);
    }

    /** Same as localize(name). */
    public String getText(String name)
    {
        return localize(name);
    }

    /** Same as localize(name). */
    public String getString(String name)
    {
        return localize(name);
    }


/**
   <p>Removes the bundles whose reference count matches the current
     count, then decrements the count.</p>
*/
   private void purgeBundles()
   {
       synchronized(this)
       {
           try
           {
               for (int i = 1; i < bundles.size(); ++i)
               {
                   CacheEntry bundle = bundles.get(i);
                   if (bundle.getRefCount().get() == bundleRefCount.get())
                   {
                       loadedBundles.remove(bundle.getKey());
                       bundles.get(i).clear();
                       bundles.remove(i);
                       --i;
                   }
               }
               bundleRefCount.decrementAndGet();
           }
           catch(Exception e)
           {
           }
       }
       return;
   }


/**
  <p>Writes out the contents of a bundle as JavaScript.</p>

  @param bundle Bundle base name.
  @param out The writer for the JS file.
*/
    private void writeJsBundle(String bundle, OutputStreamWriter out)
    {
        StringBuilder results = new StringBuilder();
        results.append("if(icg===undefined){var icg=new Array();icg.string=function(is,ip){var s=icg[is],ex,i,p;try{p=ip.split(',');for(i=0;i<p.length;i++){p[i]=p[i].replace(/^\\s+|\\s+$/g,'');ex=new RegExp('\\\\{'+i+'\\\\}','g');s=s.replace(ex,p[i]);}}catch(e){}try{if(s===undefined||s===''){s=is;}i=0;while(s.indexOf('{')!==-1){ex=new RegExp('\\\\{'+i+'\\\\}','g');s=s.replace(ex,'');i++;if(i>100){break;}}}catch(e){}s=s.replace(/\\\\n/g,'\\n');return s;}}");
        PropertyResourceBundle strings = (PropertyResourceBundle) PropertyResourceBundle.getBundle(bundle, locale);
        Enumeration<String> keys = strings.getKeys();
        while (keys.hasMoreElements())
        {
            String key = keys.nextElement();
            String jsonValue = quoteJs(resolveString(lookupString(key, (String) null)));
            results.append("icg['").append(key).append("']=").append(jsonValue).append(";");
        }
        try
        {
            out.write(results.toString());
        }
        catch (IOException e) {}
        return;
    }


/**
   <p>Returns &lt;SCRIPT&gt; tags for the requested bundles in the
     current locale.</p>
   <p>Missing script files are generated and written out.</p>

   @param context HttpServletRequest.
   @param bundle Comma-delimited bundle base names.
   @param locale Locale name String.
   @return HTML script tags.
*/
    public String includeScripts(HttpServletRequest context, String bundle, String locale)
    {
        StringBuilder results = new StringBuilder("");
        try
        {
            StringBuilder jsFile = new StringBuilder(context.getSession().getServletContext().getRealPath("")).append(File.separatorChar).append(Localizer.ICJS_DIR),
                          jsUrl = new StringBuilder(context.getContextPath()).append(File.separatorChar).append(Localizer.ICJS_DIR).append(File.separatorChar);
            if (cachePrimed && !generatedFiles.containsKey(jsFile.toString()))
            {
                generatedFiles.put(jsFile.toString(), jsUrl.toString());
                includeScripts(context, Localizer.JS_BUNDLE_LIST, locale);
            }
            if (bundle != null && bundle.trim().length() != 0)
            {
                if (this.locale == null)
                {
                    this.locale = parseLocale(locale);
                }
                StringTokenizer bundles = new StringTokenizer(bundle, ",");
                while (bundles.hasMoreTokens())
                {
                    String identifier = bundles.nextToken().trim();
                    String url = new StringBuilder(jsUrl.toString()).append(identifier).toString();
                    results.append("\n<script type=\"text/javascript\" src=\"").append(url).append("_").append(this.locale.toString()).append(".js").append("\"></script>");
                    StringBuilder jsPath = new StringBuilder(jsFile.toString()).append(File.separatorChar).append(identifier).append("_").append(this.locale.toString()).append(".js");
                    if (!this.generatedFiles.containsKey(jsPath.toString()))
                    {
                        synchronized(this)
                        {
                            try
                            {
                                File cached = new File(jsPath.toString());
                                if (cached.exists())
                                {
                                    if (cached.isFile() && cached.length() > 5)
                                    {
                                        this.generatedFiles.put(jsPath.toString(), url);
                                        continue;
                                    }
                                    cached.delete();
                                }
                                new File(jsFile.toString()).mkdirs();
                                cached.createNewFile();
                                OutputStreamWriter bw = new OutputStreamWriter(new FileOutputStream(jsPath.toString(), true), "UTF-8");
                                int bundleCount = bundleRefCount.get();
                                loadBundles(identifier, locale, 1);
                                writeJsBundle(identifier, bw);
                                this.generatedFiles.put(jsPath.toString(), url);
                                /* Drop the bundles that were loaded only to write this script. */
                                if (bundleCount < bundleRefCount.get())
                                {
                                    this.purgeBundles();
                                }
                                try
                                {
                                    bw.flush();
                                    bw.close();
                                }
                                catch(IOException e)
                                {
                                }
                            }
                            catch(Exception e)
                            {
                            }
                        }
                    }
                }
            }
        }
        catch(Exception e)
        {
        }
        return results.toString();
    }


/**
   <p>Returns the locale object.</p>

   @return Locale object.
*/
    public Locale getLocale()
    {
        return locale;
    }


/**
   <p>Loads all keys and values into the value cache if it is empty.</p>
   <p>Values containing curly braces are prefixed with a marker.</p>
*/
    public synchronized void cacheAllStrings()
    {
        if (valueCache.size() == 0)
        {
            Iterator<CacheEntry> entries = bundles.iterator();
            while (entries.hasNext())
            {
                CacheEntry entry = entries.next();
                PropertyResourceBundle bundle = entry.getBundle();
                Enumeration<String> keys = bundle.getKeys();
                while (keys.hasMoreElements())
                {
                    String key = (String) keys.nextElement();
                    String value = resolveString(lookupString(key, null));
                    if (LOG.isDebugEnabled())
                    {
                        LOG.debug("** ICGlobal - Caching " + key + " = " + value);
                    }
                    if (value.indexOf("{") != -1 || value.indexOf("}") != -1)
                    {
                        value = LOCALIZED_MARK + value;
                    }
                    valueCache.put(key, value);
                }
            }
            cachePrimed = true;
        }
        return;
    }


/**
   <p>Returns a text for the given key; keys starting with "STR."
     yield an empty string.</p>

   @param key Property key.
   @return String.
*/
    public String humanizeKey(String key)
    {
        String result = "";
        if (key != null)
        {
            if (key.startsWith("STR."))
            {
                StringTokenizer words = new StringTokenizer("", ".");
                while (words.hasMoreTokens())
                {
                    result = result + words.nextToken() + " ";
                }
            }
            else
            {
                result = key;
            }
        }
        return result;
    }


/**
   <p>Builds a "STR.SERVER..." key from a server text and, once the cache
     is primed, caches the text under that key if absent.</p>

   @param text Server text or key.
   @return Key String.
*/
    public String serverKey(String text)
    {
        if (text != null && text.trim().length() != 0)
        {
            if (!text.trim().startsWith("STR."))
            {
                String upper = text.trim().toUpperCase();
                String words = (upper.endsWith(".")? upper.substring(0, upper.length() - 1): upper);
                StringTokenizer tokens = new StringTokenizer(words, " ");
                String key = "STR.SERVER";
                while (tokens.hasMoreTokens())
                {
                    key = key + "." + tokens.nextToken().trim();
                }
                String cleanKey = key.replaceAll(":", ".");
                if (cachePrimed && stripMarker((String) valueCache.get(cleanKey)) == null)
                {
                    valueCache.put(cleanKey, text);
                }
                text = cleanKey;
            }
        }
        else
        {
            text = "";
        }
        return text;
    }


/**
   <p>Formats a message with an optional count and a trailing text; a
     "." text is replaced by the localized period.</p>

   @param key Message key (upper-cased).
   @param count Count, or -1 for none.
   @param suffix Trailing text.
   @return String.
*/
    public String formatCount(String key, int count, String suffix)
    {
        int slot = 0;
        String result;
        if (key != null && key.trim().length() != 0)
        {
            Object[] args = new Object[2];
            if (count != -1)
            {
                args[0] = count;
                slot = 1;
            }
            String period = "";
            if (suffix != null && suffix.trim().equals("."))
            {
                period = localize("STR.PERIOD");
            }
            else if (suffix == null)
            {
                suffix = "";
            }
            args[slot] = (period.length() != 0? period: suffix);
            result = formatMessageOrDefault(key.trim().toUpperCase(), args, (String) null);
        }
        else
        {
            result = "";
        }
        return result;
    }


/**
   <p>Returns the resolved (translated) string for this locale, processed
     via the MessageFormat class when parameter values are given.</p>

   @param key Properly formatted String key.
   @param md Array of parameter values.
   @param fb Fallback string.
   @return String.
*/
    public String formatMessageOrDefault(String key, Object[] md, String fb)
    {
        String result = cachedLookup(key);
        if (result.length() != 0)
        {
            String cleanKey = key.trim();
            if (fb != null && cleanKey.equals(result))
            {
                result = resolveString(fb);
            }
            if (result.length() != 0)
            {
                try
                {
                    if (md != null && md.length > 0)
                    {
                        if (key.startsWith("STR."))
                        {
                            result = result.replaceAll("'", "''");
                        }
                        MessageFormat mf = new MessageFormat("", this.locale);
                        mf.applyPattern(result);
                        result = mf.format(md);
                    }
                }
                catch(Exception e)
                {
                }
/* Remove the cache marker and leftover placeholders, then unescape
   any remaining escaped curly braces (\}). */
                result = unescapeBraces(unwrapPlaceholders(stripMarker(result), 0));
            }
        }
        return result;
    }


/**
   <p>Returns the resolved (translated) string with the given parameter
     values.</p>

   @param key Properly formatted String key.
   @param md Array of parameter values.
   @return String.
*/
    public String formatMessage(String key, Object[] md)
    {
        return formatMessageOrDefault(key, md, (String) null);
    }


/**
   <p>Removes escaped right-curly braces from a string.</p>

   @param text String object.
   @return String object.
*/
    private String unescapeBraces(String text)
    {
        String result = text;
        int mark = result.indexOf("\\}");
        while (mark != -1)
        {
            result = result.substring(0, mark) + result.substring(mark + 1, result.length());
            mark = result.indexOf("\\}");
        }
        return result;
    }


/**
   <p>Strips the leading cache marker, if present.</p>

   @param text String object.
   @return String object.
*/
    private String stripMarker(String text)
    {
        return (text != null && text.length() != 0 && text.charAt(0) == LOCALIZED_MARK? text.substring(1, text.length()): text);
    }


/**
   <p>Returns the cached value for the target key. On a cache miss the
     value is resolved and cached when the key needed no expansion.</p>

   @param key Properly formatted String key.
   @return String.
*/
    private String cachedLookup(String key)
    {
        String result = "";
        if (key != null)
        {
            String cleanKey = key.trim();
            if (cleanKey.length() != 0)
            {
                result = (String) valueCache.get(cleanKey);
                if (result == null)
                {
                    String fallback = resolveString(cleanKey);
                    result = (cachePrimed ? fallback: resolveString(lookupString(fallback, (String) null)));
                    if (cleanKey.equals(fallback))
                    {
                        valueCache.put(cleanKey, result);
                    }
                }
            }
        }
        return result;
    }


/**
   <p>Returns the cached value for the target key without the cache
     marker.</p>

   @param key Properly formatted String key.
   @return String.
*/
    public String getLocalized(String key)
    {
        return stripMarker(cachedLookup(key));
    }


/**
   <p>Returns the index of the next unescaped left curly brace after
     the given index, or -1 if there is none.</p>

   @param subject String object.
   @param index Starting index.
   @return Index at which a left curly brace was found.
*/
    private int findOpenBrace(String subject, int index)
    {
        int result = -1, open = subject.indexOf("{", index + 1);
        char prior = 0;
        if (open != -1)
        {
            prior = (open > 0? subject.charAt(open - 1): 0);
            if (prior == '\\')
            {
                result = findOpenBrace(subject, open);
            }
            else
            {
                result = open;
            }
        }
        return result;
    }


/**
   <p>Returns the end of a placeholder enclosure.</p>

   @param subject String object.
   @param index Starting index.
   @return Index at which a right curly brace was found.
*/
    private int findCloseBrace(String subject, int index)
    {
        int result = -1, close = subject.indexOf("}", index + 1);
        if (close != -1 && close > 0 && subject.charAt(close - 1) == '\\')
        {
            result = findCloseBrace(subject, close);
        }
        else
        {
            result = close;
        }
        return result;
    }


/**
   <p>Expands the placeholder at the given index with its localized
     value. Numeric placeholders are left in place and counted.</p>

   @param subject String object.
   @param substituteIndex Index of the open curly brace, or -1 to resolve the whole subject.
   @param validCount Number of numeric placeholders found.
   @param recurseCount Recursion guard.
   @return Expanded String object.
*/
    private String replacePlaceholder(String subject, int substituteIndex, AtomicInteger validCount, int recurseCount)
    {
        String value = "";
        if (substituteIndex != -1)
        {
            if (substituteIndex > 0 && subject.charAt(substituteIndex - 1) == '\\')
            {
                subject = subject.substring(0, substituteIndex - 1) + subject.substring(substituteIndex, subject.length());
            }
            else
            {
                int close = findCloseBrace(subject, substituteIndex);
                if (close != -1)
                {
                    int open = findOpenBrace(subject, substituteIndex);
                    if (open != -1 && open < close)
                    {
                        subject = expandPlaceholders(subject, open, validCount, recurseCount);
                    }
                    else
                    {
                        String key = subject.substring(substituteIndex + 1, close).trim();
                        boolean replace = true;
                        if (key.length() != 0)
                        {
                            char digit = key.charAt(0);
                            if (digit >= '0' && digit <= '9')
                            {
                                validCount.incrementAndGet();
                                replace = false;
                            }
                        }
                        if (replace)
                        {
                            value = stripMarker((String) valueCache.get(key));
                            if (value == null)
                            {
                                value = lookupString(key, (String) null);
                            }
                            subject = subject.substring(0, substituteIndex) + value + (close < subject.length() - 1?
                                        subject.substring(close + 1, subject.length()): "");
                        }
                    }
                }
                else
                {
                    subject = subject.substring(0, substituteIndex) + subject.substring(substituteIndex + 1, subject.length());
                }
            }
        }
        else
        {
            value = stripMarker((String) valueCache.get(subject));
            if (value == null)
            {
                value = lookupString(subject, (String) null);
            }
            subject = value;
        }
        return subject;
    }


/**
   <p>Removes the non-empty placeholder at the given index.</p>

   @param subject String object.
   @param substituteIndex Index at which the open, curly brace is located.
   @return String object.
*/
    private String removePlaceholder(String subject, int substituteIndex)
    {
        if (substituteIndex != -1)
        {
            if (substituteIndex > 0 && subject.charAt(substituteIndex - 1) == '\\')
            {
                subject = subject.substring(0, substituteIndex - 1) + subject.substring(substituteIndex, subject.length());
            }
            else
            {
                int close = findCloseBrace(subject, substituteIndex);
                if (close != -1)
                {
                    int open = findOpenBrace(subject, substituteIndex);
                    if (open != -1 && open < close)
                    {
                        subject = unwrapPlaceholders(subject, open);
                    }
                    else
                    {
                        if (subject.substring(substituteIndex+1, close).trim().length() != 0)
                        {
                            subject = subject.substring(0, substituteIndex) + (close < subject.length() - 1?
                                        subject.substring(close + 1, subject.length()): "");
                        }
                    }
                }
            }
        }
        return subject;
    }


/**
   <p>Searches for and expands placeholders within the target
      string.</p>

   @param subject String object.
   @param startIndex Starting index.
   @param validCount Number of numeric placeholders found.
   @param recurseCount Recursion guard.
   @return Expanded String object.
*/
    private String expandPlaceholders(String subject, int startIndex, AtomicInteger validCount, int recurseCount)
    {
        int index = findPlaceholderStart(subject, startIndex);
        if (index != -1)
        {
            if (recurseCount + 1 - validCount.get() != 16)
            {
                int startCount = validCount.get();
                ++recurseCount;
                subject = replacePlaceholder(subject, index, validCount, recurseCount);
                if (startCount < validCount.get())
                {
                    ++index;
                }
                subject = expandPlaceholders(subject, index, validCount, recurseCount);
            }
        }
        return subject;
    }


/**
   <p>Removes the remaining placeholders enclosed in curly braces.</p>

   @param subject String object.
   @param startIndex Starting index.
   @return String object.
*/
    private String unwrapPlaceholders(String subject, int startIndex)
    {
        int index = findPlaceholderStart(subject, startIndex);
        if (index != -1)
        {
            String result = removePlaceholder(subject, index);
            if (!result.equals(subject))
            {
                subject = unwrapPlaceholders(result, index);
            }
        }
        return subject;
    }


/**
   <p>Substitutes placeholder keys with their values from the loaded
     resource bundles.</p>

   @param v String.
   @return String.
*/
    private String resolveString(String v)
    {
        String result = v;
        if (result == null || result.trim().length() == 0 || findPlaceholderStart(result, 0) == -1)
        {
            return result;
        }
        result = expandPlaceholders(result, 0, new AtomicInteger(0), 0);
        result = unescapeBraces(result);
        return result;
    }


/**
  <p>Finds the next &quot;{&quot; that is not preceded by &quot;$&quot;
    or &quot;#&quot;.</p>

  @param s String object.
  @param index Start index.
  @return Index at which the next &quot;{&quot; was found
           or -1 if no &quot;{&quot; was found.
*/
    private int findPlaceholderStart(String s, int index)
    {
        int startIndex = -1, lastIndex = index;
        char before = 0;
        do
        {
            if (startIndex != -1)
            {
                lastIndex = s.indexOf("}", startIndex);
                if (lastIndex < 0)
                {
                    startIndex = -1;
                    break;
                }
            }
            startIndex = s.indexOf("{", lastIndex);
            before = (startIndex > 0? s.charAt(startIndex - 1): 0);
            if (startIndex != -1 && (before == '$' || before == '#'))
            {
                continue;
            }
            break;
        } while (true);
        return startIndex;
    }


/**
   <p>Formats a date with the given pattern.</p>

   @param date Date object.
   @param pattern Format pattern.
   @param defaultValue Value returned when nothing was formatted.
   @param tz TimeZone object.
   @return String.
*/
    public String dateSpecification(Object date, String pattern, String defaultValue, TimeZone tz)
    {
        return dateTimeSpecification(date, null, null, pattern, defaultValue, tz);
    }


/**
   <p>Formats a date with the given pattern or, if no pattern is given,
     with the DateFormat styles named by <em>dateStyle</em> and
     <em>timeStyle</em> ("SHORT", "MEDIUM", "LONG" or "FULL").</p>

   @param date Calendar or Date object.
   @param dateStyle Date portion style name.
   @param timeStyle Time portion style name.
   @param pattern Format pattern.
   @param defaultValue Value returned when nothing was formatted.
   @param tz TimeZone object.
   @return String.
*/
    public String dateTimeSpecification(Object date, String dateStyle, String timeStyle, String pattern, String defaultValue, TimeZone tz)
    {
        int timeFormatStyle = DateFormat.SHORT;
        String result = "";
        if (date != null)
        {
            try
            {
                DateFormat format;
                if (pattern != null && pattern.trim().length() != 0)
                {
                    pattern = resolveString(pattern);
                    format = formatCache.borrow(pattern, this.locale);
                }
                else
                {
                    String dateName = resolveString(dateStyle);
                    String timeName = resolveString(timeStyle);
                    int dateFormatStyle;
                    if (dateName.equalsIgnoreCase(Localizer.SHORT_STYLE))
                    {
                        dateFormatStyle = DateFormat.SHORT;
                    }
                    else if (dateName.equalsIgnoreCase(Localizer.MEDIUM_STYLE))
                    {
                        dateFormatStyle = DateFormat.MEDIUM;
                    }
                    else if (dateName.equalsIgnoreCase(Localizer.LONG_STYLE))
                    {
                        dateFormatStyle = DateFormat.LONG;
                    }
                    else if (dateName.equalsIgnoreCase(Localizer.FULL_STYLE))
                    {
                        dateFormatStyle = DateFormat.FULL;
                    }
                    else
                    {
                        dateFormatStyle = -1;
                    }
                    if (!timeName.equalsIgnoreCase(Localizer.SHORT_STYLE))
                    {
                        if (timeName.equalsIgnoreCase(Localizer.MEDIUM_STYLE))
                        {
                            timeFormatStyle = DateFormat.MEDIUM;
                        }
                        else if (timeName.equalsIgnoreCase(Localizer.LONG_STYLE))
                        {
                            timeFormatStyle = DateFormat.LONG;
                        }
                        else if (timeName.equalsIgnoreCase(Localizer.FULL_STYLE))
                        {
                            timeFormatStyle = DateFormat.FULL;
                        }
                        else
                        {
                            timeFormatStyle = -1;
                        }
                    }
                    if (dateFormatStyle != -1 && timeFormatStyle == -1)
                    {
                        format = DateFormat.getDateInstance(dateFormatStyle, this.locale);
                    }
                    else if (dateFormatStyle == -1 && timeFormatStyle != -1)
                    {
                        format = DateFormat.getTimeInstance(timeFormatStyle, this.locale);
                    }
                    else if (dateFormatStyle != -1)
                    {
                        format = DateFormat.getDateTimeInstance(dateFormatStyle, timeFormatStyle, this.locale);
                    }
                    else
                    {
                        format = null;
                    }
                }
                if (format != null)
                {
                    if (tz != null)
                    {
                        format.setTimeZone(tz);
                    }
                    else
                    {
                        LOG.warn("** ICGlobal - dateTime method was invoked with a null TimeZone.");
                    }
                    result = format.format(date);
                    if (pattern != null && pattern.trim().length() != 0)
                    {
                        formatCache.giveBack(pattern, this.locale, (SimpleDateFormat) format);
                        if (pattern.contains("h:mma"))
                        {
                            result = result.replace("AM", "a").replace("PM", "p");
                        }
                    }
                }
            }
            catch(Exception e)
            {
            }
        }
        return (defaultValue != null && (result == null || result.trim().length() == 0)? resolveString(defaultValue): result);
    }


/**
   <p>Returns the resolved string with the comma-delimited list
     substituted in the message.</p>

   @param key Properly formatted String key.
   @param list Comma-delimited list of values to be inserted.
   @return String.
*/
    public String formatList(String key, String list)
    {
        return formatMessageList(key, list, (String) null);
    }


/**
   <p>Returns the resolved string with the supplied comma-delimited
     list of values substituted in the message.</p>

   @param key Properly formatted String key.
   @param list Comma-delimited list of values to be inserted.
   @param fallback String containing the fallback value.
   @return String.
*/
    public String formatMessageList(String key, String list, String fallback)
    {
        String[] modules = new String[0];
        if (list != null && list.trim().length() != 0)
        {
            StringTokenizer elements = new StringTokenizer(list, ",");
            modules = new String[elements.countTokens()];
            int entry = 0;
            while (elements.hasMoreTokens())
            {
                String next = resolveString(elements.nextToken());
                modules[entry++] = next;
            }
        }
        return formatMessageOrDefault(key, modules, fallback);
    }


/**
   <p>Returns the resolved temperature string (e.g.: 23&deg;C).</p>

   @param md Array of parameter values.
   @return String.
*/
    public String formatTemperatureNotation(Object[] md)
    {
        String result = formatMessageOrDefault("STR.TEMPERATURE.NOTATION", md, (String) null);
        if (result.equals("STR.TEMPERATURE.NOTATION"))
        {
            result = "";
            for (Object o: md)
            {
                result += o.toString();
            }
            result += "&deg;";
        }
        return result;
    }


/**
   <p>Returns the resolved temperature string with its unit
     (e.g.: 23&deg;C).</p>

   @param value Provided value.
   @param celsius true for "C", false for "F".

   @return String.
*/
    public String formatTemperatureWithUnit(Object value, boolean celsius)
    {
        return formatTemperatureNotation(new Object[]{value, (celsius? "C": "F")});
    }


/**
   <p>Returns the converted, rounded temperature string.</p>

   @param value Provided value.
   @param celsius true if the value is in Celsius.
   @param toFahrenheit true to convert to Fahrenheit, false for Celsius.

   @return String.
*/
    public String formatTemperatureInt(int value, boolean celsius, boolean toFahrenheit)
    {
        return formatTemperatureNotation(new Object[]{Integer.valueOf(roundedTemperature(value, celsius, toFahrenheit))});
    }


/**
   <p>Returns the converted temperature string to one decimal place.</p>

   @param value Provided value.
   @param celsius true if the value is in Celsius.
   @param toFahrenheit true to convert to Fahrenheit, false for Celsius.

   @return String.
*/
    public String formatTemperatureDecimal(double value, boolean celsius, boolean toFahrenheit)
    {
        return formatTemperatureNotation(new Object[]{Double.valueOf(convertTemperature(value, celsius, toFahrenheit))});
    }


/**
   <p>Returns the converted temperature rounded to a long.</p>

   @param value Provided value.
   @param celsius true if the value is in Celsius.
   @param toFahrenheit true to convert to Fahrenheit, false for Celsius.

   @return String.
*/
    public String formatTemperatureRounded(double value, boolean celsius, boolean toFahrenheit)
    {
        return formatWithArgs(Long.valueOf(Math.round(convertTemperature(value, celsius, toFahrenheit))));
    }


/**
  <p>Returns the provided temperature as degrees C or F, rounded to
    one decimal place.</p>
  @param temperature Temperature to be converted.
  @param celsius The input temperature unit of value (false = Fahrenheit).
  @param toFahrenheit true = Fahrenheit, false = Celsius.
  @return Converted value to Celsius or Fahrenheit.
*/
    public static double convertTemperature(double temperature,
                                            boolean celsius,
                                            boolean toFahrenheit)
    {
        double converted = temperature;
        if (!toFahrenheit)
        {
            if (!celsius)
            {
                converted = (temperature - 32d) * 5d / 9d;
            }
        }
        else if (celsius)
        {
            converted = temperature * 9d / 5d + 32d;
        }
        converted = Math.round(converted * 10d) / 10d;
        return converted;
    }


/**
  <p>Rounds the converted temperature to a long and displays it as a
    String.</p>
*/
    public static String temperatureText(double value, boolean celsius, boolean toFahrenheit)
    {
        return String.valueOf(Math.round(convertTemperature(value, celsius, toFahrenheit)));
    }


/**
  <p>Rounds the converted temperature to an integer.</p>
*/
    public static int roundedTemperature(int value, boolean celsius, boolean toFahrenheit)
    {
        return (int) Math.round(convertTemperature(value, celsius, toFahrenheit));
    }


/**
  <p>Rounds the converted temperature to an integer then displays it as
    a String.</p>
*/
    public static String roundedTemperatureText(double value, boolean celsius, boolean toFahrenheit)
    {
        return String.valueOf((int) Math.round(convertTemperature(value, celsius, toFahrenheit)));
    }


/**
   <p>Returns the value quoted and escaped for JavaScript.</p>

   @param value Provided value.
   @return String.
*/
    public static String quoteJs(String value)
    {
        return (value != null? "\"" + StringEscapeUtils.escapeJavaScript(value) + "\"": "\"\"");
    }


/**
   <p>Returns the formatted decimal value, grouped according to the
     current locale.</p>

   @param value Provided value.
   @return String.
*/
    public String formatDecimal(Double value)
    {
        return formatNumber(value, (String) null);
    }


/**
   <p>Returns the percentage notation for the current locale.</p>

   @param value Provided value.
   @return String.
*/
    public String formatPercent(Double value)
    {
        return NumberFormat.getPercentInstance(locale).format(value);
    }


/**
   <p>Returns the currency notation for the current locale.</p>

   @param value Provided value.
   @return String.
*/
    public String formatCurrency(Double value)
    {
        return NumberFormat.getCurrencyInstance(locale).format(value);
    }


/**
   <p>Formats the value with the given pattern, or with the locale's
     number format if no pattern is given.</p>

   @param value Provided value.
   @param format DecimalFormat pattern.
   @return String.
*/
    public String formatNumber(Double value, String format)
    {
        NumberFormat formatter = null;
        if (format != null)
        {
            format = resolveString(format);
            formatter = new DecimalFormat(format, new DecimalFormatSymbols(locale));
        }
        else
        {
            formatter = NumberFormat.getNumberInstance(locale);
        }
        return formatter.format(value);
    }


/**
   <p>Formats a numeric string with the given pattern, or with the
     locale's number format. An empty value uses the fallback; an
     unparsable value formats as 0.</p>

   @param value Numeric String.
   @param pattern DecimalFormat pattern.
   @param fallback Fallback value.
   @return String.
*/
    public String formatNumberOrDefault(String value, String pattern, String fallback)
    {
        if (value != null)
        {
            String text = resolveString(value.trim());
            if (fallback != null && text.length() == 0)
            {
                text = resolveString(fallback);
            }
            if (text.length() != 0)
            {
                NumberFormat format = (pattern != null? new DecimalFormat(resolveString(pattern), new DecimalFormatSymbols(locale))
                                                      : NumberFormat.getNumberInstance(locale));
                Double number = 0.0;
                try
                {
                    number = Double.valueOf(text);
                }
                catch(NumberFormatException e) {}
                return format.format(number);
            }
        }
        return "";
    }


    public String formatNumberPattern(String value, String pattern)
    {
        return formatNumberOrDefault(value, pattern, (String) null);
    }


    public String formatNumberText(String value)
    {
        return formatNumberOrDefault(value, (String) null, (String) null);
    }


/**
   <p>Formats a numeric string as currency. An empty value uses the
     fallback; an unparsable value formats as 0.</p>

   @param value Numeric String.
   @param fallback Fallback value.
   @return String.
*/
    public String formatCurrencyOrDefault(String value, String fallback)
    {
        if (value != null)
        {
            String text = resolveString(value.trim());
            if (fallback != null && text.length() == 0)
            {
                text = resolveString(fallback);
            }
            if (text.length() != 0)
            {
                NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(locale);
                Double number = 0.0;
                try
                {
                    number = Double.valueOf(text);
                }
                catch(NumberFormatException e) {}
                return currencyFormat.format(number);
            }
        }
        return "";
    }


    public String formatCurrencyText(String value)
    {
        return formatCurrencyOrDefault(value, (String) null);
    }


/**
   <p>Formats a numeric string as a percentage. An empty value uses the
     fallback; an unparsable value formats as 0.</p>

   @param value Numeric String.
   @param fallback Fallback value.
   @return String.
*/
    public String formatPercentOrDefault(String value, String fallback)
    {
        if (value != null)
        {
            String text = resolveString(value.trim());
            if (fallback != null && text.length() == 0)
            {
                text = resolveString(fallback);
            }
            if (text.length() != 0)
            {
                NumberFormat percentFormat = NumberFormat.getPercentInstance(locale);
                Double number = 0.0;
                try
                {
                    number = Double.valueOf(text);
                }
                catch(NumberFormatException e) {}
                return percentFormat.format(number);
            }
        }
        return "";
    }


    public String formatPercentText(String value)
    {
        return formatPercentOrDefault(value, (String) null);
    }


/**
   <p>Returns the temperature notation for a single value.</p>

   @param md Provided value.
   @return String.
*/
    public String formatWithArgs(Object md)
    {
        return formatTemperatureNotation(new Object[]{md});
    }


/**
   <p>Returns a mini hour such as '6a'.</p>

   @param date Date object.
   @param tz TimeZone object.
   @return String.
*/
    public String formatMiniHour(Object date, TimeZone tz)
    {
        return dateTimeFormatter(date, "STR.CALENDAR.MINI.HOUR", Localizer.MINI_HOUR_PATTERN, tz);
    }


/**
   <p>Returns a formatted time of day since midnight.</p>

   @param l Milliseconds since midnight.
   @return String.
*/
    public String formatTimeOfDay(long l)
    {
        String result = "";
        if (l >= 0)
        {
            long hour = l / 3600000;
            long minute = (l % 3600000) / 60000;
            GregorianCalendar gc = new GregorianCalendar();
            gc.set(Calendar.HOUR_OF_DAY, (int)hour);
            gc.set(Calendar.MINUTE, (int)minute);
            result = formatShortTime(gc.getTime(), gc.getTimeZone());
        }
        return result;
    }


/**
   <p>Returns a time of day range (such as 4am to 4pm).</p>

   @param startTime Milliseconds since midnight.
   @param endTime Milliseconds since midnight.
   @return String.
*/
    public String formatDateRange(long startTime, long endTime)
    {
        String start = formatTimeOfDay(startTime);
        String end = formatTimeOfDay(endTime);
        return formatMessageOrDefault("STR.DATE_TO_DATE.RANGE", new Object[] {start, end}, (String) null);
    }


/**
   <p>Formats the date with the localized pattern of the key, or with
     the given pattern.</p>

   @param date Date object.
   @param key Pattern key.
   @param pattern Default format pattern.
   @param tz TimeZone object.

   @return String.
*/
    public String dateTimeFormatter(Object date, String key, String pattern, TimeZone tz)
    {
        String result = "";
        try
        {
            if (date != null)
            {
                pattern = formatMessageOrDefault(key, new Object[]{}, pattern);
                SimpleDateFormat formatter = formatCache.borrow(pattern, this.locale);
                if (tz != null)
                {
                    formatter.setTimeZone(tz);
                }
                else
                {
                    LOG.warn("** ICGlobal - dateTimeFormatter method was invoked with a null TimeZone.");
                }
                result = formatter.format(date);
                formatCache.giveBack(pattern, locale, formatter);
                if (key.contains(".MINI.TIME") || pattern.contains("h:mma"))
                {
                    result = result.replace("AM", "a").replace("PM", "p");
                }
            }
        }
        catch(Exception e)
        {
        }
        return result;
    }


/**
   <p>Formats the date by style names (e.g.: "SHORT", "MEDIUM").</p>

   @param date Date object.
   @param dateStyle Date style name.
   @param timeStyle Time style name.
   @param tz TimeZone object.

   @return String.
*/
    public String formatStyled(Object date, String dateStyle, String timeStyle, TimeZone tz)
    {
        StringBuilder key = new StringBuilder("STR.CALENDAR");
        StringBuilder pattern = new StringBuilder("");
        if (dateStyle != null && dateStyle.trim().length() != 0)
        {
            String style = dateStyle.trim().toUpperCase();
            key.append(".").append(style).append(".DATE");
            pattern.append(DATE_STYLE_NAMES.get(style));
        }
        if (timeStyle != null && timeStyle.trim().length() != 0)
        {
            String style = timeStyle.trim().toUpperCase();
            key.append(".").append(style).append(".TIME");
            if (pattern.length() > 0)
            {
                pattern.append(' ');
            }
            pattern.append(TIME_STYLE_NAMES.get(style));
        }
        return dateTimeFormatter(date, key.toString(), pattern.toString(), tz);
    }


/**
   <p>Returns the resolved full time (e.g.: 6:35:19.0 AM EST).</p>

   @param date Date object.
   @param tz TimeZone object.

   @return String.
*/
    public String formatFullTime(Object date, TimeZone tz)
    {
        return dateTimeFormatter(date, "STR.CALENDAR.FULL.TIME", Localizer.FULL_TIME_PATTERN, tz);
    }


/**
   <p>Returns the resolved full date with full time.</p>

   @param date Date object.
   @param tz TimeZone object.

   @return String.
*/
    public String formatFullDateFullTime(Object date, TimeZone tz)
    {
        return dateTimeFormatter(date, "STR.CALENDAR.FULL.DATE.FULL.TIME", "EEEE, MMM d, yyyy " + Localizer.FULL_TIME_PATTERN, tz);
    }


/**
   <p>Returns the resolved full date with short time.</p>

   @param date Date object.
   @param tz TimeZone object.

   @return String.
*/
    public String formatFullDateShortTime(Object date, TimeZone tz)
    {
        return dateTimeFormatter(date, "STR.CALENDAR.FULL.DATE.SHORT.TIME", "EEEE, MMM d, yyyy " + Localizer.SHORT_TIME_PATTERN, tz);
    }


/**
   <p>Returns the resolved full date with long time.</p>

   @param date Date object.
   @param tz TimeZone object.

   @return String.
*/
    public String formatFullDateLongTime(Object date, TimeZone tz)
    {
        return dateTimeFormatter(date, "STR.CALENDAR.FULL.DATE.LONG.TIME", "EEEE, MMM d, yyyy h:mm:ss a z", tz);
    }


/**
   <p>Returns the resolved full date with medium time.</p>

   @param date Date object.
   @param tz TimeZone object.

   @return String.
*/
    public String formatFullDateMediumTime(Object date, TimeZone tz)
    {
        return dateTimeFormatter(date, "STR.CALENDAR.FULL.DATE.MEDIUM.TIME", "EEEE, MMM d, yyyy h:mm:ss a", tz);
    }


/**
   <p>Returns the resolved full date with mini time.</p>

   @param date Date object.
   @param tz TimeZone object.

   @return String.
*/
    public String formatFullDateMiniTime(Object date, TimeZone tz)
    {
        return dateTimeFormatter(date, "STR.CALENDAR.FULL.DATE.MINI.TIME", "EEEE, MMM d, yyyy " + Localizer.MINI_TIME_PATTERN, tz);
    }


/**
   <p>Returns the resolved long date with full time.</p>

   @param date Date object.
   @param tz TimeZone object.
   @return String.
*/
    public String formatLongDateFullTime(Object date, TimeZone tz)
    {
        return dateTimeFormatter(date, "STR.CALENDAR.LONG.DATE.FULL.TIME", "MMM d, yyyy " + Localizer.FULL_TIME_PATTERN, tz);
    }


/**
   <p>Returns the resolved long date with long time.</p>

   @param date Date object.
   @param tz TimeZone object.
   @return String.
*/
    public String formatLongDateLongTime(Object date, TimeZone tz)
    {
        return dateTimeFormatter(date, "STR.CALENDAR.LONG.DATE.LONG.TIME", "MMM d, yyyy " + Localizer.LONG_TIME_PATTERN, tz);
    }


/**
   <p>Returns the resolved long date with short time
     (e.g.: Apr 24, 2005 12:22 AM).</p>

   @param date Date object.
   @param tz TimeZone object.
   @return String.
*/
    public String formatLongDateShortTime(Object date, TimeZone tz)
    {
        return dateTimeFormatter(date, "STR.CALENDAR.LONG.DATE.SHORT.TIME", "MMM d, yyyy " + Localizer.SHORT_TIME_PATTERN, tz);
    }


/**
   <p>Returns the resolved long date with mini time
     (e.g.: Apr 25, 2005 11:33p).</p>

   @param date Date object.
   @param tz TimeZone object.
   @return String.
*/
    public String formatLongDateMiniTime(Object date, TimeZone tz)
    {
        return dateTimeFormatter(date, "STR.CALENDAR.LONG.DATE.MINI.TIME", "MMM d, yyyy " + Localizer.MINI_TIME_PATTERN, tz);
    }


/**
   <p>Returns the resolved long date with medium time
     (e.g.: Apr 24, 2005 12:00:00 AM).</p>

   @param date Date object.
   @param tz TimeZone object.
   @return String.
*/
    public String formatLongDateMediumTime(Object date, TimeZone tz)
    {
        return dateTimeFormatter(date, "STR.CALENDAR.LONG.DATE.MEDIUM.TIME", "MMM d, yyyy h:mm:ss a", tz);
    }


/**
   <p>Returns the resolved medium date with short time
     (e.g.: 4/24/05 12:22 AM).</p>

   @param date Date object.
   @param tz TimeZone object.

   @return String.
*/
    public String formatMediumDateShortTime(Object date, TimeZone tz)
    {
        return dateTimeFormatter(date, "STR.CALENDAR.MEDIUM.DATE.SHORT.TIME", Localizer.MEDIUM_DATE_PATTERN + " " + Localizer.SHORT_TIME_PATTERN, tz);
    }


/**
   <p>Returns the resolved medium date with full time
     (e.g.: 4/24/05 12:00:00.0 AM EDT).</p>

   @param date Date object.
   @param tz TimeZone object.
   @return String.
*/
    public String formatMediumDateFullTime(Object date, TimeZone tz)
    {
        return dateTimeFormatter(date, "STR.CALENDAR.MEDIUM.DATE.FULL.TIME", Localizer.MEDIUM_DATE_PATTERN + " " + Localizer.FULL_TIME_PATTERN, tz);
    }


/**
   <p>Returns the resolved short date with short time
     (e.g.: 4/24 12:00 AM).</p>

   @param date Date object.
   @param tz TimeZone object.

   @return String.
*/
    public String formatShortDateShortTime(Object date, TimeZone tz)
    {
        return dateTimeFormatter(date, "STR.CALENDAR.SHORT.DATE.SHORT.TIME", Localizer.SHORT_DATE_PATTERN + " " + Localizer.SHORT_TIME_PATTERN, tz);
    }


/**
   <p>Returns the resolved medium date with medium time
     (e.g.: 4/24/05 12:00:00 AM).</p>

   @param date Date object.
   @param tz TimeZone object.

   @return String.
*/
    public String formatMediumDateMediumTime(Object date, TimeZone tz)
    {
        return dateTimeFormatter(date, "STR.CALENDAR.MEDIUM.DATE.MEDIUM.TIME", Localizer.MEDIUM_DATE_PATTERN + " " + Localizer.MEDIUM_TIME_PATTERN, tz);
    }


/**
   <p>Returns the resolved medium date with mini time
     (e.g.: 4/24/05 12:22a).</p>

   @param date Date object.
   @param tz TimeZone object.

   @return String.
*/
    public String formatMediumDateMiniTime(Object date, TimeZone tz)
    {
        return dateTimeFormatter(date, "STR.CALENDAR.MEDIUM.DATE.MINI.TIME", Localizer.MEDIUM_DATE_PATTERN + " " + Localizer.MINI_TIME_PATTERN, tz);
    }


/**
   <p>Returns the resolved mini date with short time
     (e.g.: 4/24 12:22 AM).</p>

   @param date Date object.
   @param tz TimeZone object.

   @return String.
*/
    public String formatMiniDateShortTime(Object date, TimeZone tz)
    {
        return dateTimeFormatter(date, "STR.CALENDAR.MINI.DATE.SHORT.TIME", Localizer.MINI_DATE_PATTERN + " " + Localizer.SHORT_TIME_PATTERN, tz);
    }


/**
   <p>Returns the resolved mini date with medium time
     (e.g.: 4/24 12:22:00 AM).</p>

   @param date Date object.
   @param tz TimeZone object.

   @return String.
*/
    public String formatMiniDateMediumTime(Object date, TimeZone tz)
    {
        return dateTimeFormatter(date, "STR.CALENDAR.MINI.DATE.MEDIUM.TIME", Localizer.MINI_DATE_PATTERN + " " + Localizer.MEDIUM_TIME_PATTERN, tz);
    }


/**
   <p>Returns the resolved mini date with mini time
     (e.g.: 4/24 1:00a).</p>

   @param date Date object.
   @param tz TimeZone object.

   @return String.
*/
    public String formatMiniDateMiniTime(Object date, TimeZone tz)
    {
        return dateTimeFormatter(date, "STR.CALENDAR.MINI.DATE.MINI.TIME", Localizer.MINI_DATE_PATTERN + " " + Localizer.MINI_TIME_PATTERN, tz);
    }


/**
   <p>Returns the resolved mini date with long time
     (e.g.: 4/24 12:22:00 AM EDT).</p>

   @param date Date object.
   @param tz TimeZone object.

   @return String.
*/
    public String formatMiniDateLongTime(Object date, TimeZone tz)
    {
        return dateTimeFormatter(date, "STR.CALENDAR.MINI.DATE.LONG.TIME", Localizer.MINI_DATE_PATTERN + " " + Localizer.LONG_TIME_PATTERN, tz);
    }


/**
   <p>Returns the resolved mini date with full time
     (e.g.: 4/24 1:00:00.0 AM EDT).</p>

   @param date Date object.
   @param tz TimeZone object.

   @return String.
*/
    public String formatMiniDateFullTime(Object date, TimeZone tz)
    {
        return dateTimeFormatter(date, "STR.CALENDAR.MINI.DATE.FULL.TIME", Localizer.MINI_DATE_PATTERN + " " + Localizer.FULL_TIME_PATTERN, tz);
    }


/**
   <p>Returns the resolved short date with mini time
     (e.g.: 4/24 12:00a).</p>

   @param date Date object.
   @param tz TimeZone object.

   @return String.
*/
    public String formatShortDateMiniTime(Object date, TimeZone tz)
    {
        return dateTimeFormatter(date, "STR.CALENDAR.SHORT.DATE.MINI.TIME", Localizer.SHORT_DATE_PATTERN + " " + Localizer.MINI_TIME_PATTERN, tz);
    }


/**
   <p>Returns the resolved short date with medium time
     (e.g.: 4/24 12:00:00 AM).</p>

   @param date Date object.
   @param tz TimeZone object.

   @return String.
*/
    public String formatShortDateMediumTime(Object date, TimeZone tz)
    {
        return dateTimeFormatter(date, "STR.CALENDAR.SHORT.DATE.MEDIUM.TIME", Localizer.SHORT_DATE_PATTERN + " " + Localizer.MEDIUM_TIME_PATTERN, tz);
    }


/**
   <p>Returns the resolved short date with full time
     (e.g.: 4/24 12:00:00.0 AM EDT).</p>

   @param date Date object.
   @param tz TimeZone object.

   @return String.
*/
    public String formatShortDateFullTime(Object date, TimeZone tz)
    {
        return dateTimeFormatter(date, "STR.CALENDAR.SHORT.DATE.FULL.TIME", Localizer.SHORT_DATE_PATTERN + " " + Localizer.FULL_TIME_PATTERN, tz);
    }


/**
   <p>Returns the resolved short date with long time
     (e.g.: 4/24 12:00:00 AM EDT).</p>

   @param date Date object.
   @param tz TimeZone object.

   @return String.
*/
    public String formatShortDateLongTime(Object date, TimeZone tz)
    {
        return dateTimeFormatter(date, "STR.CALENDAR.SHORT.DATE.LONG.TIME", Localizer.SHORT_DATE_PATTERN + " " + Localizer.LONG_TIME_PATTERN, tz);
    }


/**
   <p>Returns the resolved medium date with long time
     (e.g.: 4/24/05 12:00:00 AM EDT).</p>

   @param date Date object.
   @param tz TimeZone object.

   @return String.
*/
    public String formatMediumDateLongTime(Object date, TimeZone tz)
    {
        return dateTimeFormatter(date, "STR.CALENDAR.MEDIUM.DATE.LONG.TIME", Localizer.MEDIUM_DATE_PATTERN + " " + Localizer.LONG_TIME_PATTERN, tz);
    }


/**
   <p>Returns the resolved medium time (e.g.: 12:00:00 AM).</p>

   @param date Date object.
   @param tz TimeZone object.

   @return String.
*/
    public String formatMediumTime(Object date, TimeZone tz)
    {
        return dateTimeFormatter(date, "STR.CALENDAR.MEDIUM.TIME", Localizer.MEDIUM_TIME_PATTERN, tz);
    }


/**
   <p>Returns the resolved medium date (e.g.: 4/24/05).</p>

   @param date Date object.
   @param tz TimeZone object.

   @return String.
*/
    public String formatMediumDate(Object date, TimeZone tz)
    {
        return dateTimeFormatter(date, "STR.CALENDAR.MEDIUM.DATE", Localizer.MEDIUM_DATE_PATTERN, tz);
    }


/**
   <p>Returns the resolved short time (e.g.: 12:00 AM).</p>

   @param date Date object.
   @param tz TimeZone object.

   @return String.
*/
    public String formatShortTime(Object date, TimeZone tz)
    {
        return dateTimeFormatter(date, "STR.CALENDAR.SHORT.TIME", Localizer.SHORT_TIME_PATTERN, tz);
    }


/**
   <p>Returns the resolved long time (e.g.: 12:00:00 AM EDT).</p>

   @param date Date object.
   @param tz TimeZone object.

   @return String.
*/
    public String formatLongTime(Object date, TimeZone tz)
    {
        return dateTimeFormatter(date, "STR.CALENDAR.LONG.TIME", Localizer.LONG_TIME_PATTERN, tz);
    }


/**
   <p>Returns the resolved mini date (e.g.: 4/24).</p>

   @param date Date object.
   @param tz TimeZone object.

   @return String.
*/
    public String formatMiniDate(Object date, TimeZone tz)
    {
        return dateTimeFormatter(date, "STR.CALENDAR.MINI.DATE", Localizer.MINI_DATE_PATTERN, tz);
    }


/**
   <p>Returns the resolved mini time (e.g.: 12:00a).</p>

   @param date Date object.
   @param tz TimeZone object.

   @return String.
*/
    public String formatMiniTime(Object date, TimeZone tz)
    {
        return dateTimeFormatter(date, "STR.CALENDAR.MINI.TIME", Localizer.MINI_TIME_PATTERN, tz);
    }

/**
   <p>Returns the resolved long date (e.g.: Apr 24, 2005).</p>

   @param date Date object.
   @param tz TimeZone object.

   @return String.
*/
    public String formatLongDate(Object date, TimeZone tz)
    {
        return dateTimeFormatter(date, "STR.CALENDAR.LONG.DATE", Localizer.LONG_DATE_PATTERN, tz);
    }


/**
   <p>Returns the resolved full date (e.g.: Friday, Apr 16, 2010).</p>

   @param date Date object.
   @param tz TimeZone object.

   @return String.
*/
    public String formatFullDate(Object date, TimeZone tz)
    {
        return dateTimeFormatter(date, "STR.CALENDAR.FULL.DATE", Localizer.FULL_DATE_PATTERN, tz);
    }


/**
   <p>Returns the resolved full date without year (e.g.: Friday, Apr 16).</p>

   @param date Date object.
   @param tz TimeZone object.

   @return String.
*/
    public String formatFullDateNoYear(Object date, TimeZone tz)
    {
        return dateTimeFormatter(date, "STR.CALENDAR.FULL.DATE.NO.YEAR", Localizer.FULL_DATE_NO_YEAR_PATTERN, tz);
    }


/**
   <p>Returns the resolved short date (e.g.: 4/24).</p>

   @param date Date object.
   @param tz TimeZone object.

   @return String.
*/
    public String formatShortDate(Object date, TimeZone tz)
    {
        return dateTimeFormatter(date, "STR.CALENDAR.SHORT.DATE", Localizer.SHORT_DATE_PATTERN, tz);
    }


/**
   <p>Returns the range of two medium dates.</p>

   @param date1 The date object.
   @param date2 The date object.
   @param tz TimeZone object.

   @return String.
*/
    public String formatDateRangeObjects(Object date1, Object date2, TimeZone tz)
    {
        String start = formatMediumDate(date1, tz);
        String end = formatMediumDate(date2, tz);
        return formatMessageOrDefault("STR.DATE_TO_DATE.RANGE", new Object[]{start, end}, (String) null);
    }


/**
   <p>Returns the time range. For example, 2:00 AM - 1:00 PM</p>

   @param date1 The date object.
   @param date2 The date object.
   @param tz TimeZone object.

   @return String.
*/
    public String formatTimeRange(Object date1, Object date2, TimeZone tz)
    {
        String start = formatShortTime(date1, tz);
        String end = formatShortTime(date2, tz);
        return formatMessageOrDefault("STR.DATE_TO_DATE.RANGE", new Object[]{start, end}, (String) null);
    }


/**
   <p>Returns the date in a form similar to "Today at 7:04 am"</p>

   @param date Date object.
   @param withTime true to add time, false for date by itself.
   @param tz TimeZone object.
   @return String.
*/
    public String formatToday(Object date, boolean withTime, TimeZone tz)
    {
        return formatMessageList(withTime ? "STR.TODAY.AT" : "STR.TODAY", formatShortTime(date, tz), (String) null);
    }


/**
   <p>Returns the date in a form similar to "Yesterday at 7:04 am".</p>

   @param date Date object.
   @param withTime true to add time, false for date by itself.
   @param tz TimeZone object.
   @return String.
*/
    public String formatYesterday(Object date, boolean withTime, TimeZone tz)
    {
        return formatMessageList(withTime ? "STR.YESTERDAY.AT" : "STR.YESTERDAY", formatShortTime(date, tz), (String) null);
    }


/**
   <p>Returns the text direction (LTR or RTL) of the current language.</p>

   @return String.
*/
    public String getDirection()
    {
        String language = locale.getLanguage();
        String result = Localizer.DIRECTION_BY_LANGUAGE.get(language);
        return (result == null? Localizer.LTR_VALUE: result);
    }


/**
   <p>Returns the keys and values of the named loaded bundles, limited
     to keys starting with one of the given prefixes (all keys if none
     are given).</p>

   @param bundleNames Comma-delimited bundle names.
   @param keyPrefixes Comma-delimited key prefixes.
   @return KeyValueList.
*/
    public KeyValueList getStrings(String bundleNames, String keyPrefixes)
    {
        KeyValueList result = new KeyValueList();
        List<String> names = splitList(bundleNames, ",");
        List<String> prefixes = splitList(keyPrefixes, ",");
        if (names.size() > 0)
        {
            for (CacheEntry entry : bundles)
            {
                if (names.contains(entry.getKey()))
                {
                    PropertyResourceBundle bundle = entry.getBundle();
                    Enumeration<String> keys = bundle.getKeys();
                    while (keys.hasMoreElements())
                    {
                        String key = keys.nextElement();
                        boolean matches = (prefixes.size() == 0);
                        if (!matches)
                        {
                            for (String prefix : prefixes)
                            {
                                if (key.startsWith(prefix))
                                {
                                    matches = true;
                                    break;
                                }
                            }
                        }
                        if (matches)
                        {
                            KeyValue2 item = new KeyValue2();
                            item.setKey(key);
                            item.setValue(bundle.getString(key));
                            result.getEntries().add(item);
                        }
                    }
                }
            }
            result.setCount(result.getEntries().size());
        }
        return result;
    }


/**
   <p>Returns the names of the loaded bundles.</p>

   @return List of bundle names.
*/
    public ArrayList<String> getBundleNames()
    {
        ArrayList<String> list = new ArrayList<String>(32);
        for (CacheEntry entry : bundles)
        {
            list.add(entry.getKey());
        }
        return list;
    }


/**
   <p>Returns the file names of the generated JS files.</p>

   @return List of file names.
*/
    public ArrayList<String> getGeneratedScripts()
    {
        ArrayList<String> list = new ArrayList<String>(32);
        Enumeration<String> paths = generatedFiles.keys();
        while (paths.hasMoreElements())
        {
            List<String> parts = splitList(paths.nextElement(), "/");
            String name = parts.get(parts.size() - 1);
            if (name.endsWith(".js"))
            {
                list.add(name);
            }
        }
        return list;
    }


/**
   <p>Initializes the caches.</p>
*/
    private void initCaches() {

      loadedBundles = new ConcurrentHashMap<String, String>(32, 0.9f, 1);
      generatedFiles = new ConcurrentHashMap<String, String>(256, 0.9f, 1);
      valueCache = new ConcurrentHashMap<String, Object>(16384, 0.9f, 1);
      bundles = new ArrayList<CacheEntry>(32);
      bundleRefCount = new AtomicInteger(0);
      formatCache = SimpleDateFormatPool.getSharedInstance();

      return;
    }


/**
   <p>Returns the Localizer stored in the session, creating it if
     absent.</p>

   @param session HttpSession object.
*/
    public static Localizer forSession(HttpSession session)
    {
        Localizer localizer = (Localizer)session.getAttribute(Localizer.SESSION_KEY);
        if (localizer == null)
        {
            synchronized (Localizer.class)
            {
                localizer = (Localizer)session.getAttribute(Localizer.SESSION_KEY);

                if (localizer == null)
                {
                    localizer = new Localizer(session);
                }
            }
        }
        return localizer;
    }

    /**
     * Stores the locale scope in the session.
     * @param session - session to record locale scope
     * @param scope - locale scope
     */
    public static void setLocaleScope(HttpSession session, String scope)
    {
        if (session != null)
        {
            session.setAttribute(Localizer.LOCALE_SCOPE_KEY, scope);
        }
    }


    public static String getLocaleScope(HttpSession session)
    {
        return (session != null ? (String) session.getAttribute(Localizer.LOCALE_SCOPE_KEY) : "");
    }

    public static void setTimeZone(HttpSession context, TimeZone tz)
    {
        if (context != null)
        {
            context.setAttribute(Localizer.TIME_ZONE_KEY, tz);
        }
    }

    public static TimeZone getTimeZone(HttpSession context)
    {
        return (context != null ? (TimeZone) context.getAttribute(Localizer.TIME_ZONE_KEY) : null);
    }

    /** The time zone of a zone id, or null when the id is null or unknown. */
    public static TimeZone toTimeZone(String id)
    {
        return (id != null && Arrays.asList(TimeZone.getAvailableIDs()).contains(id) ? TimeZone.getTimeZone(id) : null);
    }

    public static void setTemperatureUnit(HttpSession context, String temperatureUnit)
    {
        if (context != null && (temperatureUnit.trim().equals("C") || temperatureUnit.trim().equals("F")))
        {
            context.setAttribute(Localizer.TEMPERATURE_UNIT_KEY, temperatureUnit);
        }
    }

    public static String getTemperatureUnit(HttpSession context)
    {
        return (context != null ? (String) context.getAttribute(Localizer.TEMPERATURE_UNIT_KEY) : "");
    }

/* Purge each of the Java objects and make available
   to GC on a best-can basis. */
    public void destroy()
    {
        synchronized(this)
        {
            try
            {
                if (session != null)
                {
                    session.setAttribute(Localizer.SESSION_KEY, null);
                }
                for (int i = bundles.size() - 1; i >= 0; --i)
                {
                    bundles.get(i).clear();
                    bundles.remove(i);
                }
                loadedBundles.clear();
                loadedBundles = null;
                generatedFiles.clear();
                generatedFiles = null;
                valueCache.clear();
                valueCache = null;
                locale = null;
                bundles = null;
                bundleRefCount = null;
                session = null;
                System.gc();
            }
            catch(Exception e)
            {
            }
        }
        return;
    }
}
