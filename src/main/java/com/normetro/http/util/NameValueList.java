/*
 * Holds named parameter values in a hash map whose keys are lower-cased by setValue, and every
 * lookup lower-cases its argument too, so names match regardless of case. encode, also used by
 * toString, writes the entries as name or name=value joined by the separator given to the
 * constructor, in the map's iteration order, which is not fixed. clone gives the copy its own map
 * holding the same value objects.
 */
package com.normetro.http.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NameValueList implements Cloneable {
    /**
     * Keys are lower-case names; values are any Object and may be null.
     */
    private Map m_map; 
    private String m_separator;
    public static final String HEADER_PARAMS = "hdrParams";
    
    public NameValueList (String name, String separator) {
        m_map = new HashMap();
        m_separator = separator;
    }
    
    public Object clone() {
        try {
            NameValueList nvl = (NameValueList)super.clone();
            // A new map keeps put and remove on the clone from touching the original; the value
            // objects themselves are shared.
            nvl.m_map = new HashMap();
            
            Iterator iter = this.m_map.entrySet().iterator();
            
            Map.Entry e;
            while (iter.hasNext()) {
                e = (Map.Entry)iter.next();
                nvl.m_map.put(e.getKey(), e.getValue());
            }
            return nvl;
        } catch (CloneNotSupportedException ex) {
            throw new Error("Cannot clone NameValueList");
        }
        
    }
    
    /**
     * Entries whose value is null or renders as "" are written as the bare name; with ";" as
     * separator, {q="0.5", lr=null} encodes as "q=0.5;lr" or "lr;q=0.5".
     */
    public String encode() {
        String s;
        
        if (m_map.isEmpty()) {
            s = "";
        } else {
            StringBuilder sb = new StringBuilder();
            boolean first = true;
            Map.Entry    e;
            
            Iterator iter = m_map.entrySet().iterator();
            while (iter.hasNext()) {
                e = (Map.Entry)iter.next();
                  
                if (!first) {
                    // The separator goes before every entry except the first, so there is no
                    // leading or trailing separator.
                    sb.append(m_separator);
                }
                sb.append((String)e.getKey());
                  
                String val = (e.getValue() == null) ? "" : e.getValue().toString();
                if (val.length() != 0) {
                    sb.append("=");
                    sb.append(val);
                }
                first = false;
            }

            s = sb.toString();
        }
        
        return s;
    }

    /**
     * Equal when both are this exact class, have the same size and every key maps to equal values;
     * two empty lists are equal because b is set true once the sizes match.
     */
    public boolean equals(Object obj) {
        boolean b = false;
        if (obj.getClass().equals(this.getClass())) {
            NameValueList nvl = (NameValueList)obj;

            if (this.m_map.size() == nvl.m_map.size()) {
                Iterator iter = this.m_map.entrySet().iterator();
                Map.Entry e;
                
                b = true;
                while (iter.hasNext()) {
                    e = (Map.Entry)iter.next();
                    if (nvl.m_map.containsKey(e.getKey()) && 
                        nvl.m_map.get(e.getKey()).equals(m_map.get(e.getKey()))) {
                        b = true;
                    } else {
                        b = false;
                        break;
                    }
                }
            }
        }
        return b;
    }

    /**
     * Names come back in their stored lower-case form.
     */
    public Iterator getNames() {
        return m_map.keySet().iterator();
    }

    /**
     * null is returned both for an absent name and for a stored null; hasName tells the two apart.
     */
    public Object getValue(String name) {
        Object o = null;
        if (m_map.containsKey(name.toLowerCase())) {
            o = m_map.get(name.toLowerCase());
        }
        return o;
    }

    public String getValueAsString(String name) {
        String s = null;
        if (m_map.containsKey(name.toLowerCase())) {
            Object o = m_map.get(name.toLowerCase());
            s = (o == null) ? null : o.toString();
        }
        return s;
    }

    public boolean hasName(String name) {
        return m_map.containsKey(name.toLowerCase());
    }
    
    
    public boolean isEmpty() {
        return m_map.isEmpty();
    }
    
    
    public void removeName(String name) {
        if (m_map.containsKey(name.toLowerCase())) {
            m_map.remove(name.toLowerCase());
        }
    }

    /**
     * Names differing only in case share one entry: setValue("Q", a) then setValue("q", b) leaves
     * only q=b.
     */
    public void setValue(String name, Object obj) {
        m_map.put(name.toLowerCase(), obj);
    }
    
    public String toString() {
        return encode();
    }
}
