package com.elnotra.web.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime annotation on a type; name is mandatory and description defaults to empty.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Endpoint2
{
  /** 
   * The name of this endpoint
   */
  String name();           
  
  /**
   * The description of this endpoint
   */
  String description() default "";
}
