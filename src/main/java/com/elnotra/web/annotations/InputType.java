/*
 * Kinds of input a parameter can declare, named after HTML input types.
 */
package com.elnotra.web.annotations;

public enum InputType
{
   CHECKBOX, COLOR, DATE, TIME, DATETIME, DATETIME_LOCAL, EMAIL, FILE, HIDDEN, IMAGE, MONTH, WEEK, NUMBER, PASSWORD, RADIO, RANGE, SEARCH, TEL, TEXT, URL;
}
