/*
 * Plain holder of a calendar date plus start and end strings; it does not extend BaseResource.
 */
package com.elnotra.model;

import javax.xml.datatype.XMLGregorianCalendar;

public class DateRange {
    protected XMLGregorianCalendar date;
    /**
     * start and end are stored as given; nothing here parses, validates or orders them.
     */
    protected String end;
    protected String start;

    public XMLGregorianCalendar getDate() {
        return this.date;
    }

    public void setStart(String str) {
        this.start = str;
    }

    public void setDate(XMLGregorianCalendar xMLGregorianCalendar) {
        this.date = xMLGregorianCalendar;
    }

    public String getStart() {
        return this.start;
    }

    public void setEnd(String str) {
        this.end = str;
    }

    public String getEnd() {
        return this.end;
    }
}
