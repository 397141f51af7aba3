package com.elnotra.ui.rest.nga.resources;

import com.elnotra.i18n.BundleCache;
import com.elnotra.i18n.Localizer;
import com.elnotra.model.Group;
import com.elnotra.model.Member;
import com.elnotra.rest.ApiException;
import com.elnotra.rest.RestClient;
import com.elnotra.rest.RestResponse;
import com.elnotra.ui.rest.nga.data.GraphData;
import com.elnotra.ui.rest.nga.data.GraphData$Data;
import com.elnotra.ui.rest.nga.data.Point;
import com.elnotra.ui.rest.nga.data.TimeSeries;
import com.elnotra.ui.rest.nga.resources.decorators.EventTypeDecorator;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Builds event and time-series graph data for the client UI. Event tables are cached per device,
 * media types and whole local days, and time series are cached per five-minute bucket of the
 * current time.
 */
public class ClientResource$AbstractSummaryResource {
   
   /**
    * Returns def when the attribute is absent, is not a Long, or reading the session throws, so
    * callers always get a usable time.
    */
   private long getSessionLong(ClientResource$ClientState clientState, 
                                String key, 
                                long def) {
      long value = def;
      try {
         Object attr = clientState.getSession().getAttribute(key);
         if (attr instanceof Long) {
            value = (Long)attr;
         }
      }
      catch (Exception e) {
         ClientResource.LOG.d("Get attribute error for {}", key, e);
      }
      return value;
   }
   
   private void putSessionLong(ClientResource$ClientState clientState, 
                               String key, 
                               long value) {
      clientState.getSession().setAttribute(key, value);
   }
   
   /**
    * A null array counts as not containing the value.
    */
   private boolean containsString(String[] strings, String value) {
      boolean found = false;
      if (strings != null) {
         for (String str : strings) {
            if (str.equals(value)) {
               found = true;
               break;
            }
         }
      }
      return found;
   }

// Filter and cache event tables
   
   private long firstEntryTimeOr(Group table, long defaultTime) {
      // Returns the first member's sequence, or defaultTime for a null or empty table. Because
      // filterEntriesInRange relies on newest-first order, the first member is the newest cached
      // entry.
      int count = 0;
      if (table != null && table.getMembers().size() >  0) {
         count = table.getMembers().size();
      }
      return count > 0 ? 
            table.getMembers().get(0).getSequence() : 
            defaultTime;
   }
   
   /**
    * Starts from timeMillis, or from now when it is -1, and overrides each field that is not -1.
    * For example, (after, 0, 0, 0, 0) gives local midnight of after's day, and (-1, 23, 59, 59,
    * 999) gives the last millisecond of today.
    */
   private long calendarMillis(Localizer localizer,
                               TimeZone timeZone, 
                               long timeMillis,
                               int hourOfDay,
                               int minuteOfHour,
                               int secondOfMinute,
                               int msOfSecond) {
      Calendar calendar = Calendar.getInstance(localizer.getLocale());
      calendar.setTimeZone(timeZone);
      if (timeMillis > -1) {
         calendar.setTimeInMillis(timeMillis);
      }
      if (hourOfDay > -1) {
         calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
      }
      if (minuteOfHour > -1) {
         calendar.set(Calendar.MINUTE, minuteOfHour);
      }
      if (secondOfMinute > -1) {
         calendar.set(Calendar.SECOND, secondOfMinute);
      }
      if (msOfSecond > -1) {
         calendar.set(Calendar.MILLISECOND, msOfSecond);
      }
      return calendar.getTimeInMillis();
   }

   /**
    * The media types are sent as one comma-separated parameter. The ApiException for a non-200
    * status is caught below like any other failure, so every failure returns null.
    * mergeEventTables accepts that null.
    */
   private Group fetchEventTable(ClientResource$ClientState clientState,
                                 String rootPath,
                                 String homeId,
                                 String deviceIndex,
                                 String[] mediaTypes,
                                 long after,
                                 long before,
                                 long limit) {
      String mediaType = joinWithSeparator(mediaTypes, ",");
      Group group = null;
      try {
         RestResponse response = clientState.connection.GET(
               rootPath + "/site/" + homeId + "/eventTables/history",
               new String[][] {
                     { "deviceIndex", deviceIndex },
                     { "mediatype", mediaType },
                     { "after", Long.toString(after) },
                     { "before", Long.toString(before) },
                     { "limit", Long.toString(limit) }
         });
         if (response.getStatus() == 200) {
            group = RestClient.getObject(Group.class,
                                         response);
         } 
         else {
            throw new ApiException(response.getStatus(),
                                   response.getErrorMessage());
         }
      }
      catch (Exception ex) {
         
      }
      return group;
   }

   /**
    * Puts no separator before the first element, so {"a","b"} with "," gives "a,b".
    */
   private String joinWithSeparator(String[] group, 
                                    String separator) {
      StringBuilder builder = new StringBuilder();
      boolean first = true;
      for (String str : group) {
         if (first) {
            first = false;
         }
         else {
            builder.append(separator);
         }
         builder.append(str);
      }
      return builder.toString();
   }

   /**
    * Tries the cached zone first, then the zone parsed from its name, then the JVM default. The
    * result is never null.
    */
   private TimeZone getTimeZone(ClientResource$ClientState clientState) {
      TimeZone timeZone = clientState.timeZone;
      if (timeZone == null) {
         if (clientState.timeZoneName != null) {
            timeZone = Localizer.toTimeZone(clientState.timeZoneName);
         }
         if (timeZone == null) {
            timeZone = TimeZone.getDefault();
         }
      }
      return timeZone;
   }

   /**
    * Concatenates table1's members before table2's, with no sorting or duplicate removal. Callers
    * pass newer entries as table1 to keep newest-first order.
    */
   private Group mergeEventTables(Group table1, 
                                  Group table2, 
                                  String key, 
                                  long before) {
      Group result = new Group();
      List<Member> members = result.getMembers();
      if (table1 != null) {
         for (Member each : table1.getMembers()) {
            members.add(each);
         }
      }
      if (table2 != null) {
         for (Member each : table2.getMembers()) {
            members.add(each);
         }
      }
      int count = members.size();
      // An empty result gets a placeholder tagged "fake_entry" for this key at time before. This
      // keeps a cached table non-empty, so firstEntryTimeOr has a time to resume from.
      if (count == 0) {
         Member fake = new Member();
         fake.setDepartment("fake_entry");
         fake.setComment(key);
         fake.setSequence(before);
         members.add(fake);
         count = 1;
      }
      else if (count == 1) {
         Member fake = members.get(0);
         if ("fake_entry".equals(fake.getDepartment()) &&
             key.equals(fake.getComment())) {
            fake.setSequence(before);
         }
      }
      result.setCount(count);
      return result;
   }
   
   /**
    * Keeps at most limit members with after <= sequence <= before. It stops at the first member
    * older than after, so members must be ordered newest first. A null table gives null, and href
    * records the requested range.
    */
   private Group filterEntriesInRange(Group table, long after, long before, long limit) {
      Group result = null;
      if (table != null) {
         result = new Group();
         List<Member> members = result.getMembers();
         int count = 0;
         for (Member member : table.getMembers()) {
            if (count < limit && before >= member.getSequence() &&
                member.getSequence() >= after) {
               members.add(member);
               ++count;
            }
            else if (member.getSequence() < after || count >= limit) {
               break;
            }
         }
         result.setHref("after=" + Long.toString(after) +
                        "&before=" + Long.toString(before));
         result.setCount(count);
      }
      return result;
   }
   
   /**
    * The cache key covers whole local days, from midnight of after's day to the last millisecond
    * of before's day. One cached table therefore serves any range inside those days. Twice the
    * limit is fetched so that filtering by the exact range can still fill limit entries.
    */
   private Group getCachedEventTable(ClientResource$ClientState clientState,
                                     Localizer localizer,
                                     TimeZone timeZone,
                                     String rootPath,
                                     String homeId,
                                     String deviceIndex,
                                     String[] mediaTypes,
                                     long after,
                                     long before,
                                     long limit) {
      long dayEnd = calendarMillis(localizer, timeZone, -1, 23, 59, 59, 999);
      long dayBegin = calendarMillis(localizer, timeZone, after, 00, 00, 00, 00);
      long dayEndBefore = calendarMillis(localizer, timeZone, before, 23, 59, 59, 999);
      String mediaType = joinWithSeparator(mediaTypes, ",");
      String href = "after=" + Long.toString(dayBegin) +
                    "&before=" + Long.toString(dayEndBefore);
      String eventTableKey = deviceIndex + ":" + mediaType + ":" + dayBegin + ":" + dayEndBefore;
      Group table = clientState.devicesByKey.get(eventTableKey);
      // Drops an entry whose recorded day range no longer matches the key's range.
      if (table != null && !table.getHref().equals(href)) {
         clientState.devicesByKey.remove(table);
         table = null;
      }
      if (table == null) {
         table = fetchEventTable(clientState, rootPath, homeId, deviceIndex, mediaTypes, dayBegin, dayEndBefore, limit * 2);
         // Merging with null guarantees a non-null table with at least one member, even when the
         // fetch failed.
         table = mergeEventTables(table, null, deviceIndex, dayEndBefore);
         table.setHref(href);
         clientState.devicesByKey.put(eventTableKey, table);
      }
      else if (dayEndBefore == dayEnd) {
         long nowEnd = calendarMillis(localizer, timeZone, -1, -1, -1, -1, -1);
         // Resumes from the last refresh time stored in the session under the same key. On the
         // first refresh it resumes from the newest cached entry.
         long fromTime = getSessionLong(clientState, eventTableKey, firstEntryTimeOr(table, dayBegin));
         // 5 * 60 * 1000 = 300000 ms, so today's table is refetched at most once per five minutes.
         if (nowEnd - fromTime > 5 * 60 * 1000) {  // if older than 5 min
            Group newEntries = fetchEventTable(clientState, rootPath, homeId, deviceIndex, mediaTypes, fromTime, dayEndBefore, limit * 2);
            // New entries go first to keep newest-first order. If both tables are empty, the
            // placeholder gets time nowEnd.
            table = mergeEventTables(newEntries, table, deviceIndex, nowEnd);
            table.setHref(href);
            clientState.devicesByKey.put(eventTableKey, table);
            putSessionLong(clientState, eventTableKey, nowEnd);
         }
      }
      // Filtering uses the caller's exact after and before, not the day bounds used for caching.
      // The table is never null at this point, so neither is the result.
      return filterEntriesInRange(table, after, before, limit);
   }
   
// Timeseries graph data
   
   private void addConnectedEvents(TreeMap<Long, GraphData$Data> map,
                                   Group table,
                                   String[] mediaType) {
      // Only acts when the media types include gateway/connected. A point is created at the
      // event's time if none exists there, and its event type becomes the member's name.
      if (table != null && containsString(mediaType, "gateway/connected")) {
         List<Member> members = table.getMembers();
         if (members != null && !members.isEmpty()) {
            for (Member member : members) {
               if ("gateway/connected".equals(member.getTitle()) 
                     && "connected".equals(member.getCode())
                     && "gateway".equals(member.getNotes())) {
                  long x = member.getSequence();
                  GraphData$Data data = map.get(x);
                  if (data == null) {
                     data = new GraphData$Data();
                     data.setX(x);
                     map.put(x, data);
                  }
                  data.setEventType(member.getName());
               }
            }
         }
      }
   }

   /**
    * Every member gets a point at its time, and decorated titles also set the event type. For
    * thermostat/systemStatus on the first call, it tracks the event type of the earliest decorated
    * member. If that type is none, on or off, or no member was decorated, it reads the preceding
    * day and recurses once with recursionStop true. This supplies a state for the start of the
    * graph.
    */
   private void addDecoratedEvents(TreeMap<Long, GraphData$Data> dataStore,
                                   Group table,
                                   ClientResource$ClientState clientState,
                                   Localizer localizer, 
                                   TimeZone timeZone,
                                   String rootPath,
                                   String homeId,
                                   String deviceIndex,
                                   String[] mediaType,
                                   Map<String, EventTypeDecorator> decorators,
                                   String interval,
                                   long after,
                                   long before,
                                   boolean... recursionStop) {
      long deviceMinX = -1;   // -1: no default state is tracked
      String defaultStatus = "";
      // recursionStop may be null or empty; only its first element is checked.
      if (containsString(mediaType, "thermostat/systemStatus") &&
          (recursionStop == null || recursionStop.length == 0 ||
           recursionStop.length > 0 && !recursionStop[0])) {
         deviceMinX = 0;  // track the default state
         defaultStatus = "none";
      }
      List<Member> members = table.getMembers();
      if (members != null && !members.isEmpty()) {
         for (Member member : members) {
            long x = member.getSequence();
            GraphData$Data data = dataStore.get(x);
            if (data == null) {
               data = new GraphData$Data();
               data.setX(x);
               dataStore.put(x, data);
            }
            EventTypeDecorator decorator = decorators.get(member.getTitle());
            if (decorator != null) {
               String eventType = decorator.transform(member.getName());
               data.setEventType(eventType);
               // deviceMinX == 0 means no decorated member has been recorded yet.
               if (deviceMinX >= 0 && (deviceMinX == 0 || deviceMinX > x)) {
                  defaultStatus = eventType;
                  deviceMinX = x;
               }
            }
         }
      }
      // "none" is still set when no decorated member was found. The recursive call leaves
      // defaultStatus empty, so it never recurses again.
      if ("none".equals(defaultStatus) || "on".equals(defaultStatus) || "off".equals(defaultStatus)) {
         // 86400000 ms is 24 hours before the graph start.
         Long beforeDayStart = (after - 86400000L);
         Group defaultTable = getCachedEventTable(clientState, localizer, timeZone, rootPath, 
               homeId, deviceIndex, mediaType, beforeDayStart, after, 1000L);
         addDecoratedEvents(dataStore, defaultTable, clientState, localizer, timeZone,
               rootPath, homeId, deviceIndex, mediaType, decorators, "1d", beforeDayStart, after, true);
      }
   }

   /**
    * Sample spacing: 'h' gives 15 minutes (900000), 'd' gives one hour (3600000), and any other
    * type gives one day. intervalLength does not change it.
    */
   protected long getIntervalMillis(int intervalLength, int intervalType) {
      return intervalType == 'h' ? 900000L :
             intervalType == 'd' ? 3600000L :
             86400000L;  // week, month
   }

   /**
    * Default look-back when no start time is given. 'h' gives 7 days for any length, and 'd' gives
    * length weeks. 'w' gives 13 weeks per unit, and other types give 30 days per unit. For
    * example, "2d" gives 14 days = 1209600000 ms.
    */
   protected long getRetentionMillis(int intervalLength, int intervalType) {
      return intervalType == 'h' ? 7 * 86400000L :
             intervalType == 'd' ? intervalLength * 7 * 24 * 60 * 60 * 1000L :
             intervalType == 'w' ? intervalLength * 13 * 7 * 24 * 60 * 60 * 1000L :
             intervalLength * 30 * 24 * 60 * 60 * 1000L;
   }

   /**
    * Visible window: length hours, days, weeks or 30-day months. For example, "3h" gives 10800000
    * ms.
    */
   protected long getDisplayLengthMillis(int intervalLength, int intervalType) {
      return intervalType == 'h' ? intervalLength * 60 * 60 * 1000L :
             intervalType == 'd' ? intervalLength * 24 * 60 * 60 * 1000L :
             intervalType == 'w' ? intervalLength * 7 * 24 * 60 * 60 * 1000L :
             intervalLength * 30 * 24 * 60 * 60 * 1000L;
   }

   /**
    * Adds axis labels and ticks to dataStore, creating a point at each tick time that has none.
    * Sub-day data walks 15-minute steps. Longer data walks local days. Midnight date ticks are
    * always added last.
    */
   private void fillTimeTickLabels(Map<Long, GraphData$Data> dataStore,
                                   ClientResource$ClientState clientState,
                                   int intervalLength, 
                                   char intervalType,
                                   long after,
                                   long before,
                                   long minInterval) {
      Localizer localizer = BundleCache.getBundle(clientState.getSession());
      Calendar calendar = Calendar.getInstance(localizer.getLocale());
      calendar.setTimeZone(getTimeZone(clientState));
      if (minInterval < 86400000) {  // sub-day data; generate hour ticks
         String label = null;
         String tick = null;
         // first mark the hours that measurements are made for
         calendar.setTimeInMillis(after);
         // Rounds down to the quarter hour and then up if that is before after. For example, 10:37
         // becomes 10:30 and then 10:45.
         calendar.set(Calendar.MINUTE, (calendar.get(Calendar.MINUTE) / 15) * 15);
         calendar.set(Calendar.SECOND, 0);
         calendar.set(Calendar.MILLISECOND, 0);
         if (calendar.getTimeInMillis() < after) {
            calendar.add(Calendar.MINUTE, 15);
         }
         while (calendar.getTimeInMillis() < before) {
            label = null;
            // Graphs under four hours get a time label at every :00 and :30.
            if (intervalType == 'h' && 
                  intervalLength < 4) {  // add minute label for 3 hours or less
               if (calendar.get(Calendar.MINUTE) % 30 == 0 && calendar.get(Calendar.SECOND) == 0 &&
                  calendar.get(Calendar.MILLISECOND) == 0) {
                  label = localizer.formatMiniTime(calendar.getTimeInMillis(), 
                     calendar.getTimeZone());
               }
            }
            else if ((intervalType == 'h' || intervalType == 'd') &&
                      calendar.get(Calendar.MINUTE) == 0 && calendar.get(Calendar.SECOND) == 0 &&
                      calendar.get(Calendar.MILLISECOND) == 0 && (
                         intervalType == 'd' &&
                         calendar.get(Calendar.HOUR) % 6 == 0 ||
                         intervalType == 'h')) {
               // 'd' graphs label hours whose 12-hour value is 0 or 6, which is every six hours.
               // 'h' graphs label every full hour.
               label = localizer.formatMiniHour(calendar.getTimeInMillis(), 
                     calendar.getTimeZone());
               // Cuts the label after its first non-digit, so "10pm" becomes "10p". Labels of two
               // or fewer characters are kept whole.
               if (label.length() > 2) {
                  for (int i = 0;i < label.length() - 1;++i) {
                     if (!Character.isDigit(label.charAt(i))) {
                        label = label.substring(0, i + 1);
                        break;
                     }
                  }
               }
            }
            tick = null;
            // Tick codes are "b" major, "m" minor and "s" small. Under one hour, they fall on :00,
            // :30, and :15 or :45.
            if (minInterval < 3600000) {  // under one hour
               if (calendar.get(Calendar.SECOND) == 0 && calendar.get(Calendar.MILLISECOND) == 0) {
                  if (calendar.get(Calendar.MINUTE) == 0) {  // is major tick
                     tick = "b";
                  }
                  else if (calendar.get(Calendar.MINUTE) == 30) { // is minor tick
                     tick = "m";
                  }
                  else if (calendar.get(Calendar.MINUTE) == 15 || calendar.get(Calendar.MINUTE) == 45) {
                     tick = "s";    // small tick
                  }
               }
            }
            else if (minInterval <= 86400000) {  // one hour up to one day
               // Hourly data: midnight gets a major tick, every sixth hour a minor tick, and other
               // full hours a small tick.
               if (calendar.get(Calendar.MINUTE) == 0 && calendar.get(Calendar.SECOND) == 0 &&
                   calendar.get(Calendar.MILLISECOND) == 0) {
                  if (calendar.get(Calendar.HOUR_OF_DAY) == 0) {  // is major tick
                     tick = "b";
                  }
                  else if (calendar.get(Calendar.HOUR_OF_DAY) % 6 == 0) { // is minor tick
                     tick = "m";
                  }
                  else {
                     tick = "s";
                  }
               }
            }
            // A point is created only when there is a label or tick to attach.
            if (label != null || tick != null) {
               long x = calendar.getTimeInMillis();
               GraphData$Data data = dataStore.get(x);
               if (data == null) {
                  data = new GraphData$Data();
                  data.setX(x);
                  dataStore.put(x, data);
               }
               data.setLabel(label);
               data.setTick(tick);
            }
            calendar.add(Calendar.MINUTE, 15);
         }
      }
      else {   // multiple days
         // Week graphs label every day with a short weekday name. Month graphs label only the
         // first day of the week, using a short date.
         String date = null;
         calendar.setTimeInMillis(after);
         calendar.set(Calendar.HOUR_OF_DAY, 0);
         calendar.set(Calendar.MINUTE, 0);
         calendar.set(Calendar.SECOND, 0);
         calendar.set(Calendar.MILLISECOND, 0);
         while (hasMoreTicks(calendar, before, dataStore, intervalType)) {
            date = null;
            if (intervalType == 'w') {
               String[] shortNames = new String[] {
                  localizer.getText("STR.DATE.DAY.2.SUNDAY"),
                  localizer.getText("STR.DATE.DAY.2.MONDAY"),
                  localizer.getText("STR.DATE.DAY.2.TUESDAY"),
                  localizer.getText("STR.DATE.DAY.2.WEDNESDAY"),
                  localizer.getText("STR.DATE.DAY.2.THURSDAY"),
                  localizer.getText("STR.DATE.DAY.2.FRIDAY"),
                  localizer.getText("STR.DATE.DAY.2.SATURDAY")};
               // Calendar numbers SUNDAY as 1 through SATURDAY as 7, so subtracting 1 indexes
               // shortNames.
               date = shortNames[calendar.get(Calendar.DAY_OF_WEEK) - 1];
            }
            else if (intervalType == 'm' && 
                   calendar.get(Calendar.DAY_OF_WEEK) == calendar.getFirstDayOfWeek()) {
               date = localizer.formatShortDate(calendar.getTimeInMillis(),
                                                calendar.getTimeZone());
            }
            if (date != null) {
               long x = calendar.getTimeInMillis();
               GraphData$Data data = dataStore.get(x);
               if (data == null) {
                  data = new GraphData$Data();
                  data.setX(x);
                  dataStore.put(x, data);
               }
               data.setLabel(date);
            }
            calendar.add(Calendar.DAY_OF_YEAR, 1);
         }
      }
      
      // date ticks always
      calendar.setTimeInMillis(after);
      calendar.set(Calendar.HOUR_OF_DAY, 0);
      calendar.set(Calendar.MINUTE, 0);
      calendar.set(Calendar.SECOND, 0);
      calendar.set(Calendar.MILLISECOND, 0);
      // Midnight of after's day is at or before after, so this steps to the next midnight inside
      // the range.
      if (calendar.getTimeInMillis() < before) {
         calendar.add(Calendar.DAY_OF_YEAR, 1);
      }
      while (calendar.getTimeInMillis() < before) {
         String date = null; 
         // Every midnight gets a major tick. The in-graph date is set every day for 'h' and 'd',
         // only on the first day of the week for 'w', and only on the 1st for 'm'. Otherwise it is
         // set to null.
         if (intervalType == 'h' ||
             intervalType == 'd' ||
             intervalType == 'w' && calendar.get(Calendar.DAY_OF_WEEK) == calendar.getFirstDayOfWeek() ||
             intervalType == 'm' && calendar.get(Calendar.DAY_OF_MONTH) == 1) {
            date = localizer.formatLongDate(calendar.getTimeInMillis(), calendar.getTimeZone());
         }
         long x = calendar.getTimeInMillis();
         GraphData$Data data = dataStore.get(x);
         if (data == null) {
            data = new GraphData$Data();
            data.setX(x);
            dataStore.put(x, data);
         }
         data.setInGraphLabel(date);
         // Overrides any tick set for this midnight earlier.
         data.setTick("b");
         calendar.add(Calendar.DAY_OF_YEAR, 1);
      }
   }

   /**
    * For 'w', before is included unless dataStore holds exactly 7 entries. Other types exclude
    * before. The size counts every point in the store, not only labels.
    */
   private boolean hasMoreTicks(Calendar calendar, long before,
         Map<Long, GraphData$Data> dataStore, char intervalType) {
      boolean hasMore;
      if (intervalType == 'w') {   // week graphs are a special case
         if (dataStore.size() == 7) {                   // append at least 7 labels
            hasMore = calendar.getTimeInMillis() < before;  
         }
         else {
            hasMore = calendar.getTimeInMillis() <= before;
         }
      }
      else {
         hasMore = calendar.getTimeInMillis() < before;
      }
      return hasMore;
   }

   /**
    * graphLength is an optional number followed by a type letter. "3h" gives length 3 and type
    * 'h'. "d" or an unparsable number gives length 1. A null graphLength returns an empty
    * GraphData.
    */
   protected GraphData getEventGraph(ClientResource$ClientState clientState,
                                  String rootPath,
                                  String homeId,
                                  String deviceIndex,
                                  String[] mediaType,
                                  Map<String, EventTypeDecorator> decorators,
                                  String measurementName,
                                  String graphLength,
                                  Long displayStartTime,
                                  Long endTime) {
      GraphData graphData = new GraphData();
      if (graphLength != null) {
         Localizer localizer = BundleCache.getBundle(clientState.getSession());
         TimeZone timeZone = getTimeZone(clientState);
         char intervalType = graphLength.charAt(graphLength.length() - 1);
         int intervalLength = 1;
         try {
            intervalLength = graphLength.length() > 1 ? Integer.parseInt(graphLength.substring(0, graphLength.length() - 1)) : 1;
         }
         catch (Exception ex) {
            intervalLength = 1;
         }
         long after = 0;
         long before = 0;
         long ref = 0;
         if (endTime != null) {
            ref = endTime;
         }
         else {
            ref = System.currentTimeMillis();
         }
         long minInterval = getIntervalMillis(intervalLength, intervalType);
         if (displayStartTime != null) {
            // The start is clamped so it never lies after the end.
            after = Math.min(ref, displayStartTime);
         }
         else {
            after = ref - getRetentionMillis(intervalLength, intervalType);
         }
         before = ref;
         Group group = getCachedEventTable(clientState, localizer, timeZone, rootPath, 
                                           homeId, deviceIndex, mediaType, after, before, 1000);
         TreeMap<Long, GraphData$Data> dataStore = new TreeMap<Long, GraphData$Data>();
         for (Member member : group.getMembers()) {
            // A name that is not a number still yields a point, but with no value and no effect on
            // the Y range.
            if (member.getTitle() != null && member.getTitle().equals(measurementName)) {
               GraphData$Data data = new GraphData$Data();
               data.setX(member.getSequence());
               try {
                  data.setValue(Float.parseFloat(member.getName()));
                  if (graphData.getMinY() != null) {
                     graphData.setMinY(Math.min(graphData.getMinY(),
                                                data.getValue()));
                     graphData.setMaxY(Math.max(graphData.getMaxY(),
                                                data.getValue()));
                  }
                  else {
                     graphData.setMinY(data.getValue()); 
                     graphData.setMaxY(data.getValue());
                  }
               }
               catch (Exception ex) {
               
               }
               // A later measurement with the same time replaces an earlier one.
               dataStore.put(data.getX(), data);
            }
         }
         // Values are placed first. Decorators, connection events and ticks then annotate points
         // already at the same time.
         addDecoratedEvents(dataStore, group, clientState, localizer, timeZone,
                            rootPath, homeId, deviceIndex, mediaType, decorators, graphLength,
                            after, before);
         addConnectedEvents(dataStore, group, mediaType);
         fillTimeTickLabels(dataStore, clientState, intervalLength, intervalType, after, before, minInterval);
         graphData.getData().addAll(dataStore.values());
         // endX is the unrounded end time.
         graphData.setEndX(ref);
         graphData.setDispLengthX(getDisplayLengthMillis(intervalLength, intervalType));
         graphData.setMinXIntervalForValues(minInterval);
      }
      return graphData;
   }

   /**
    * graphLength is parsed as in getEventGraph. The end is rounded up to a step boundary in the
    * user's zone, and the series is fetched for that range. The fetched series is cached per
    * five-minute bucket.
    */
   protected GraphData getTimeSeriesGraph(ClientResource$ClientState clientState,
                                          String rootPath,
                                          String homeId,
                                          String deviceIndex,
                                          String measurement,
                                          String graphLength,
                                          Long displayStartTime,
                                          Long endTime,
                                          Integer pointLimit)
         throws IOException, ClassNotFoundException {
      GraphData result = new GraphData();
      if (graphLength != null) {
         Localizer localizer = BundleCache.getBundle(clientState.getSession());
         char intervalType = graphLength.charAt(graphLength.length() - 1);
         int intervalLength = 1;
         try {
            intervalLength = graphLength.length() > 1 ? Integer.parseInt(graphLength.substring(0, graphLength.length() - 1)) : 1;
         }
         catch (Exception ex) {
            intervalLength = 1;
         }
         TimeSeries timeSeries = null;
         long after = 0;
         long before = 0;
         long ref = 0;
         if (endTime != null) {
            ref = endTime;
         }
         else {
            ref = System.currentTimeMillis();
         }
         long interval = getIntervalMillis(intervalLength, intervalType);
         // Daily data is rounded up only to the next full hour, as hourly data is. For example,
         // 10:20 becomes 11:00, and 10:00 stays.
         if (interval == 86400000) {  // round up to the next hour
            Calendar calendar = Calendar.getInstance(localizer.getLocale());
            calendar.setTimeZone(getTimeZone(clientState));
            calendar.setTimeInMillis(ref);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            if (calendar.getTimeInMillis() < ref) {
               calendar.add(Calendar.HOUR_OF_DAY, 1);
            }
            before = calendar.getTimeInMillis();
         }
         else if (interval == 3600000) {  // round up to the next hour
            Calendar calendar = Calendar.getInstance(localizer.getLocale());
            calendar.setTimeZone(getTimeZone(clientState));
            calendar.setTimeInMillis(ref);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            if (calendar.getTimeInMillis() < ref) {
               calendar.add(Calendar.HOUR_OF_DAY, 1);
            }
            before = calendar.getTimeInMillis();
         }
         else if (interval == 900000) {  // round up to the next 15 minutes
            Calendar calendar = Calendar.getInstance(localizer.getLocale());
            calendar.setTimeZone(getTimeZone(clientState));
            calendar.setTimeInMillis(ref);
            // For example, 10:37 rounds down to 10:30 and then up to 10:45. 10:45 exactly stays.
            calendar.set(Calendar.MINUTE, (calendar.get(Calendar.MINUTE) / 15) * 15);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            if (calendar.getTimeInMillis() < ref) {
               calendar.add(Calendar.MINUTE, 15);
            }
            before = calendar.getTimeInMillis();
         }
         else {  // bracket on interval
            // Rounds down to a multiple of interval counted from the epoch, not from local time.
            ref = ref - (ref % interval);
            before = ref;
         }
         if (displayStartTime != null) {
            after = Math.min(before, displayStartTime);
         }
         else if (pointLimit != null) {
            // For example, 96 points of 900000 ms look back 24 hours.
            after = before - (pointLimit * interval);
         }
         else {
            after = before - getRetentionMillis(intervalLength, intervalType);
         }
         
         Calendar calendar = Calendar.getInstance(localizer.getLocale());
         TimeZone timeZone = getTimeZone(clientState);
         calendar.setTimeZone(timeZone);
         calendar.setTimeInMillis(System.currentTimeMillis());
         // The key includes the current time floored to five minutes. A cached series is reused
         // only within that bucket.
         calendar.set(Calendar.MINUTE, (calendar.get(Calendar.MINUTE) / 5) * 5);
         calendar.set(Calendar.SECOND, 0);
         calendar.set(Calendar.MILLISECOND, 0);
         String tsKey = deviceIndex + ":" + measurement + ":" + graphLength + ":" +
                        calendar.getTimeInMillis();
         timeSeries = clientState.timeSeriesByKey.get(tsKey);
         // The entry is also dropped when its interval or bounds differ, such as when
         // displayStartTime changes within the bucket.
         if (timeSeries != null && (timeSeries.getInterval() != interval || 
               timeSeries.getAfter() != after || 
               timeSeries.getBefore() != before)) {
            clientState.timeSeriesByKey.remove(tsKey);
            timeSeries = null;
         }
         if (timeSeries == null) {
            RestResponse response = clientState.connection.GET(rootPath + "/site/" +
                  homeId + "/devices/" + deviceIndex + 
                  "/timeSeries/" + measurement,
                  new String[][] { { "after", Long.toString(after) }, 
                                   { "before", Long.toString(before) },
                                   { "interval", Long.toString(interval) } });
            // Unlike the event fetch, a non-200 status propagates to the caller as ApiException.
            if (response.getStatus() == 200) {
               timeSeries = RestClient.getObject(
                  response.getBodyAsString(), 
                  "text/xml", TimeSeries.class);
               clientState.timeSeriesByKey.put(tsKey, timeSeries);
            }
            else {
               throw new ApiException(response.getStatus(), response.getErrorMessage());
            }
         }

         TreeMap<Long, GraphData$Data> dataStore = new TreeMap<Long, GraphData$Data>();
         // Point i sits at after + i * interval. A null point gives a time with no value, which
         // leaves a gap.
         for (int i = 0;i < timeSeries.getPoint().size();++i) {
            Point point = timeSeries.getPoint().get(i);
            GraphData$Data data = new GraphData$Data();
            // Adding whole days of milliseconds drifts from local midnight across daylight-saving
            // changes. Daily points are therefore snapped to midnight of the day they fall in.
            if (interval == 86400000) {  // snap interval to designated local time begin
               calendar.setTimeInMillis(timeSeries.getAfter() + i*interval);
               calendar.set(Calendar.HOUR_OF_DAY, 0);
               calendar.set(Calendar.MINUTE, 0);
               calendar.set(Calendar.SECOND, 0);
               calendar.set(Calendar.MILLISECOND, 0);
               data.setX(calendar.getTimeInMillis());
            }
            else {
               data.setX(timeSeries.getAfter() + i*interval);
            }
            if (point != null) {
               Float value = point.getValue();
               // kWh values are converted to Wh, matching the Wh measurement unit set below.
               if (timeSeries.getUnit().equals("kWh")) {
                  value *= 1000;
               }
               data.setValue(value);
               if (result.getMinY() != null) {
                  result.setMinY(Math.min(result.getMinY(), value));
                  result.setMaxY(Math.max(result.getMaxY(), value));
               }
               else {
                  result.setMinY(value);
                  result.setMaxY(value);
               }
            }
            dataStore.put(data.getX(), data);
         }
         // Ticks use the series' own bounds and interval, as returned.
         fillTimeTickLabels(dataStore, clientState, intervalLength, intervalType, 
               timeSeries.getAfter(), timeSeries.getBefore(), timeSeries.getInterval());
         result.getData().addAll(dataStore.values());
         // TreeMap order makes the last point the latest. An empty series ends at its before.
         result.setEndX(result.getData().isEmpty() ? timeSeries.getBefore() : result.getData().get(result.getData().size() - 1).getX());
         result.setDispLengthX(getDisplayLengthMillis(intervalLength, intervalType));
         result.setMinXIntervalForValues(interval);
         String localizedWh = localizer.formatMessageList("STR.ENERGY.WATT-HOUR.SYMBOL", "", "Wh");
         // The thousand unit is the kWh symbol with the Wh symbol removed, so "kWh" becomes "k".
         String localizedKWh = localizer.formatMessageList("STR.ENERGY.KILOWATT-HOUR.SYMBOL", "", "kWh").replace(localizedWh, "");
         result.setMeasurementUnit(localizedWh);
         result.setThousandUnit(localizedKWh);
      }
      return result;
   }
}
