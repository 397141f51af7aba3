/*
 * Binds one named request parameter and offers validity checks and conversions of its value.
 * accepts is the hook that subclasses override, and RequestParam.converter names such a subclass.
 */
package com.elnotra.web.annotations;

import com.elnotra.rest.RequestWrapper;

import java.util.ArrayList;
import java.util.List;

public class ParamBinding
{
   protected String  name;
   protected boolean required;
   
   public ParamBinding() { }
   
   public ParamBinding(String name)
   {
      this.name = name;
   }
   
   public ParamBinding(String name, boolean required)
   {
      this.name = name;
      this.required = required;
   }
   
   public ParamBinding markRequired()
   {
      required = true;
      return this;
   }

   public boolean accepts(RequestWrapper request)
   {
      return true;
   }
   
   public String getName()
   {
      return name;
   }
   
   public boolean isValid(RequestWrapper request)
   {
      String value = request.getParameter(getName());
      
      return (required && value == null) || (value != null && accepts(request));
   }
   
   /**
    * Fills the name only when none was set, so a name given to the constructor wins over a later
    * one.
    */
   public void setName(String name)
   {
      if ( this.name == null )
         this.name = name;
   }

   /**
    * The separator is a regular expression and trailing empty pieces are dropped: "a,b,," split on
    * "," gives [a, b]. A missing parameter gives an empty list.
    */
   public List splitValues(RequestWrapper request, String separator)
   {
      String value = getValue(request);
      List values = new ArrayList();
      
      if (value != null)
      {
         String[] mm = value.split(separator);
         
         for (int i = 0; i < mm.length; i++)
            values.add(mm[i]);
      }
      
      return values;
   }
   
   /**
    * Throws NumberFormatException when the parameter is missing or is not a decimal int.
    */
   public int parseInt(RequestWrapper request)
   {
      return Integer.parseInt(getValue(request));
   }
   
   public String getValue(RequestWrapper request)
   {
      return request.getParameter(name);
   }
}
