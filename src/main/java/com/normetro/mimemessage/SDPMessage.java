package com.normetro.mimemessage;

import com.normetro.mimemessage.sdp.fields.SDPField;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * SDP body kept in three groups. Generic fields and session-level a/b/i/c/k fields are those
 * before the first m= line. Each m= line starts a MediaDescription that holds the fields after it.
 */
public class SDPMessage extends MIMEMessage {

   private List m_genericFields;
   private List m_sessionLevelFields;
   private List m_mediaDescriptions;
   

   /**
    * Starts with empty lists so a message can be built by hand and encoded.
    */
   public SDPMessage() {
      m_genericFields     = new LinkedList(); // list of SDPField
      m_sessionLevelFields = new LinkedList(); // list of SDPField
      m_mediaDescriptions = new ArrayList(); // list of MediaDescription   
   }


   /**
    * Creates a new <code>SDPMessage</code> instance
    * @param message the message to parse
    */
   protected SDPMessage(String message) {
      // Leaves all three lists null until parse runs. Some add methods create their list on first
      // use for this reason.
      super(message);
   }

   public void addGenericField(SDPField n) {
      m_genericFields.add(n);
   }

   public void addGenericFields(List list) {
      Iterator i = list.iterator();
      while (i.hasNext()) {
         m_genericFields.add((SDPField)i.next());
      }
   }

   public void addMediaDescription(MediaDescription desc) {
      if (m_mediaDescriptions == null) {
         m_mediaDescriptions = new LinkedList();
      }
      m_mediaDescriptions.add(desc);
   }

   public void addMediaDescriptions(List list) {
      if (m_mediaDescriptions == null) {
         m_mediaDescriptions = new LinkedList();
      }
      Iterator i = list.iterator();
      while (i.hasNext()) {
         m_mediaDescriptions.add((MediaDescription)i.next());
      }
   }

   /**
    * 
    * @param n the session level field to add
    */
   public void addSessionLevelField(SDPField n) {
      if (m_sessionLevelFields == null) {
         m_sessionLevelFields = new LinkedList();
      }
      m_sessionLevelFields.add(n);
   }

   /**
    * 
    * @param list the session level fields to add
    */
   public void addSessionLevelFields(List list) {
      if (m_sessionLevelFields == null) {
         m_sessionLevelFields = new LinkedList();
      }
      Iterator i = list.iterator();
      while (i.hasNext()) {
         m_sessionLevelFields.add((SDPField)i.next());
      }
   }

   /**
    * Writes the generic and session-level fields in RFC 4566 order (v, o, s, i, u, e, p, c, b, t, r,
    * z, k, a; other names last), then media descriptions. Returns "" while the generic or media
    * list is null.
    */
   public String encode() {
      StringBuilder sb = new StringBuilder();

      // Encode the Generic Fields
      String s;
      Iterator i;

      if (m_genericFields == null || m_mediaDescriptions == null) {
         s = "";
      } else {
         List session = new ArrayList(m_genericFields);
         if (m_sessionLevelFields != null) {
            session.addAll(m_sessionLevelFields);
         }
         // a stable sort: fields of one name, and each t= with its r= lines, keep their order
         Collections.sort(session, new Comparator() {
            @Override
            public int compare(Object a, Object b) {
               return sessionRank((SDPField) a) - sessionRank((SDPField) b);
            }
         });
         i = session.iterator();
         while (i.hasNext()) {
            sb.append(((SDPField)i.next()).encode());
         }
         if (m_mediaDescriptions != null) {
            i = m_mediaDescriptions.iterator();
            while (i.hasNext()) {
               sb.append(((MediaDescription)i.next()).encode());
            } 
         }
         s = sb.toString();
      }
      return s;
   }

   private static final List SESSION_ORDER = Arrays.asList("v", "o", "s", "i", "u", "e", "p", "c", "b", "t", "z", "k", "a");

   private static int sessionRank(SDPField field) {
      int rank = SESSION_ORDER.indexOf(field.getName().equals("r") ? "t" : field.getName());
      return rank < 0 ? SESSION_ORDER.size() : rank;
   }

   /**
    * Returns the first field whose name matches exactly, compared case-sensitively, or null if
    * none does.
    */
   public SDPField getGenericField(String name) {
      SDPField field = null; 
      SDPField tmp;

      Iterator i = m_genericFields.iterator();
      while (i.hasNext()) {
         tmp = (SDPField) i.next();
         if (tmp.getName().equals(name)) {
            return tmp;
         }
      }        
      return field;
   }

   public List getMediaDescriptions() {
      return m_mediaDescriptions;
   }

   public List getSessionLevelFields() {
      return m_sessionLevelFields;
   }

   /**
    * Each line becomes one SDPField. A message with fewer than five lines, or with no m= line, is
    * rejected.
    */
   protected void parse() throws ParseException {
      // Split the message into its field lines
      List list = prepareHeaders(m_message);

      if (list != null) {
         if (list.size() < 5) {
            throw new ParseException("SDPMessage:: parse: " +
                  "Insufficient number of fields: " +
                  list.size(),
                  0);  
         }

         m_genericFields      = new LinkedList();  
         m_sessionLevelFields = new LinkedList();
         m_mediaDescriptions  = new ArrayList(); // list of MediaDescription

         Iterator iter = list.iterator();
         while (iter.hasNext()) {
            String   line = (String)iter.next();
            SDPField field = SDPField.parseField(line);
            String   name = field.getName();

            // Everything after an m= line up to the next one belongs to that media description,
            // including a/b/c/i/k lines.
            if (name.equals("m")) {
               // add the new media description fields
               MediaDescription descr = new MediaDescription();
               descr.addField(field);
               m_mediaDescriptions.add(descr);

            } else if (m_mediaDescriptions.size() == 0) {
               // It belongs to the 'general' section before any m= field
               // Check if it belongs to a 'session-level' field that can also
               // appear in the m section
               if (name.equals("a") ||
                   name.equals("b") ||
                   name.equals("i") ||
                   name.equals("c") ||
                   name.equals("k")) {

                  m_sessionLevelFields.add(field);
               } else {
                  m_genericFields.add(field);
               }
            } else {
               // Add the field to the last media description
               MediaDescription mediaDesc = (MediaDescription)m_mediaDescriptions.get(m_mediaDescriptions.size() - 1);
               mediaDesc.addField(field);
            }
         }

         if (m_mediaDescriptions.size() == 0) {
            throw new ParseException("SDPMessage::createMediaDescriptions: No " +
            "media description found",
                  0);
         }
      }
   }


   /**
    * The fields of one media section. When built by parse, the first field is the m= line.
    */
   public static class MediaDescription {

      private List m_mediaFields;

      public MediaDescription() {
         m_mediaFields = new LinkedList();
      }

      public void addField(SDPField field) {
         m_mediaFields.add(field);
      }

      public void addFields(List list) {
         Iterator i = list.iterator();
         while (i.hasNext()) {
            m_mediaFields.add((SDPField) i.next());
         }
      }

      public String encode() {
         StringBuilder sb = new StringBuilder();

         Iterator i = m_mediaFields.iterator();
         while (i.hasNext()) {
            sb.append(((SDPField) i.next()).encode());
         }
         return sb.toString();
      }

      /**
       * Returns all fields with that exact name in their original order. The result is an empty
       * list when none match, never null.
       */
      public List getFields(String s) {
         SDPField field;
         LinkedList tmpList = new LinkedList();

         Iterator i = m_mediaFields.iterator();
         while (i.hasNext()) {
            field = (SDPField) i.next();

            if (field.getName().equals(s)) {
               tmpList.add(field);
            }
         }
         return tmpList;
      }
   }
}
