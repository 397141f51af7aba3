/*
 * Runtime-retained parameter annotation that gives a name, a regex pattern and length bounds for
 * the value; the defaults accept any value.
 */
package com.elnotra.web.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Constraint
{
   String name();
   
   String pattern() default ".*"; // Anything goes
   
   int minLength() default 0;
  
   int maxLength() default Integer.MAX_VALUE;
}
