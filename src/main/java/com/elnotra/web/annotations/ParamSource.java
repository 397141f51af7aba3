/*
 * Places a request parameter's value is read from: query, header, path or content.
 */
package com.elnotra.web.annotations;

public enum ParamSource 
{ 
   QUERY, 
   HEADER, 
   PATH, 
   CONTENT 
}
