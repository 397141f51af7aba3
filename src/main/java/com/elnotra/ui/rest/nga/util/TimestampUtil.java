/*
 * Formats epoch-millisecond timestamps into localized strings chosen by a format code, using the
 * session's bundle and time zone through BundleCache and Localizer. Results have their spaces
 * turned into &nbsp; entities. dayCompare gives the day offset between a timestamp and a reference
 * calendar, which FormatDateTime uses to pick today, yesterday or dated wording. The
 * getLastTimestamp methods scan an instance's points for the newest ts, each with its own filter
 * on media type.
 */
package com.elnotra.ui.rest.nga.util;

import javax.servlet.http.HttpSession;


import com.elnotra.i18n.BundleCache;
import com.elnotra.i18n.Localizer;
import com.elnotra.ui.rest.nga.data.v501.Instance;
import com.elnotra.ui.rest.nga.data.v501.Point;

import java.text.ParseException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class TimestampUtil
{
    /**
     * These are the format codes accepted by FormatDateTime; any other code leaves the result
     * empty.
     */
    public static final int DATE_FORMAT_SHORT = 1;
    public static final int DATE_FORMAT_FRIENDLY = 2;
    public static final int DATE_FORMAT_API = 3;
    public static final int DATE_FORMAT_SHORT_FRIENDLY = 4;
    public static final int DATE_FORMAT_LONG_INT = 5;
    public static final int DATE_FORMAT_DOWNLOAD_NAME = 6;

    private static final int ZERO = 0;
    
    private static final long MILLIS_PER_SECOND = 1000;
    private static final long MILLIS_PER_MINUTE = 60000;
    private static final long MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;
    /**
     * A day is 86,400,000 ms; dayCompare divides by this to turn instants into day numbers.
     */
    private static final long MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;
    
    /**
     * Replaces every space with the non-breaking space entity &nbsp;. A null value throws inside
     * the try and comes back as null.
     */
    public static String EncodeSpaces (String value)
    {
        String encoded = "";

        try
        {
            // The capacity assumes the worst case, where every character becomes the six-character
            // entity.
            StringBuffer buf = new StringBuffer(value.length()*6);
            for (int i = 0; i < value.length(); i++)
            {
                if (value.charAt(i) == ' ')
                {
                    buf.append("&nbsp;");
                }
                else
                {
                    buf.append(value.charAt(i));
                }
            }

            encoded = buf.toString();
        }
        catch (Exception e)
        {
            encoded = value;
        }

        return encoded;
    }
    
    public static String FormatDateTime(long timestamp, int format, HttpSession locale)
    {
        String formatted = "";
        // The bundle is fetched before the try, so an exception here reaches the caller instead of
        // being swallowed.
        Localizer localizer = BundleCache.getBundle(locale);
        
        try
        {
            TimeZone zone = Localizer.getTimeZone(locale);
            GregorianCalendar cal = new GregorianCalendar(zone);
            GregorianCalendar current = cal;
            // cal and current are the same object, now set to the present moment in the session
            // zone, and serve as the reference for dayCompare.
            cal.setTimeInMillis(new Date().getTime());
            if (current == null)
                throw new Exception("gateway site calendar null");

            // Zero, negative and small values below 100000000 ms return an empty string right
            // away.
            if (timestamp <= 0 || timestamp < 100000000)
                return formatted;

            switch (format)
            {                
                case TimestampUtil.DATE_FORMAT_LONG_INT:
                    formatted = String.valueOf(timestamp);
                    break;
                    
                // A timestamp on the same local day as now shows only a short time; any other day
                // also shows the date.
                case TimestampUtil.DATE_FORMAT_SHORT_FRIENDLY:
                    if(dayCompare(timestamp, current) == 0)
                         formatted = localizer.formatMiniTime(timestamp,Localizer.getTimeZone(locale));               
                     else
                         formatted = localizer.formatShortDateMiniTime(timestamp,Localizer.getTimeZone(locale));
                    break;
                    
                case TimestampUtil.DATE_FORMAT_SHORT:
                    formatted = localizer.formatShortDateMiniTime(timestamp,Localizer.getTimeZone(locale));
                    break;
                    
                case TimestampUtil.DATE_FORMAT_DOWNLOAD_NAME:
                    formatted = localizer.dateTimeFormatter(timestamp,"STR.DEFAULT_DOWNLOAD_FILE_NAME", "yyyy-MM-dd(HH_mm_ss)",Localizer.getTimeZone(locale));
                    // These replaces lowercase every A, P and M in the name, so "PM" becomes "pm",
                    // but other A, P or M letters in the text change too.
                    formatted=formatted.replace('A','a');
                    formatted=formatted.replace('P', 'p');
                    formatted=formatted.replace('M', 'm');
                    break;
                    

                // A dayCompare result of 0 means today and -1 means yesterday; any other offset,
                // future days included, falls to the short date and time.
                case TimestampUtil.DATE_FORMAT_FRIENDLY:
                    if(dayCompare(timestamp, current) == 0)
                        formatted = localizer.formatToday(timestamp,false,Localizer.getTimeZone(locale));                  
                    else if(dayCompare(timestamp, current) == -1)
                        formatted = localizer.formatYesterday(timestamp,false,Localizer.getTimeZone(locale));                                                
                    else
                        formatted = localizer.formatShortDateShortTime(timestamp,Localizer.getTimeZone(locale));                                    
                    break;
                    
            }
        }
        catch (ParseException e)
        {
        	
        }        
        catch (Exception e) 
        {

        }
        
        // This runs on every path except the early return, including after a caught exception,
        // which leaves formatted at whatever it held.
        formatted = EncodeSpaces(formatted);
        return formatted;
    }
    
    public static int dayCompare(long lMillis, GregorianCalendar current)
    {
            int currentOffset = current.getTimeZone().getOffset(current.getTimeInMillis());
            int offsetms = currentOffset;
            // Both instants are shifted by the current zone offset, then whole day numbers are
            // subtracted. For example, with offset 0, a value of 10 days plus 5 ms against now at
            // 11 days plus 7 ms gives 10 - 11 = -1.
            return (int) (((lMillis + offsetms) / TimestampUtil.MILLIS_PER_DAY) - ((current.getTimeInMillis() + offsetms) /TimestampUtil.MILLIS_PER_DAY)); 
    }
    
    public static long getLastTimestamp(Instance instance)
    {
        long ts = 0;
        if (instance != null)
        {            
            // Returns the largest ts, or 0 when the instance is null or has no points; getPoints()
            // must be non-null.
            for (Point p : instance.getPoints().getPoint())
            {
                if (p.getTs() > ts)
                    ts = p.getTs();
            }
        }
        
        return ts;
    }
    
    public static long getLastTimestampForSensor(Instance instance)
    {
        long ts = 0;
        if (instance != null)
        {
            for (Point p : instance.getPoints().getPoint())
            {
                String mediaType = p.getMediaType();
                // Only media types under "sensor/" count, and "sensor/group" is excluded; a null
                // media type throws here.
                if ((mediaType.startsWith("sensor/")) && (!mediaType.equals("sensor/group")))
                {
                    if (p.getTs() > ts)
                        ts = p.getTs();
                }
            }
        }
        
        return ts;
    }
    
    public static long getLastTimestampForThermostat(Instance instance)
    {
        long ts = 0;
        if (instance != null)
        {
            for (Point p : instance.getPoints().getPoint())
            {
                // Points of type "thermostat/temperature" are skipped, and every other point
                // competes for the newest ts.
                if (p.getMediaType().equals("thermostat/temperature"))
                    continue;
                
                if (p.getTs() > ts)
                    ts = p.getTs();
            }
        }
        
        return ts;
    }

}
