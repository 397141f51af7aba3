package com.elnotra.web.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface RequestParam
{
   /**
    * The name of the parameter
    */
   String name() default "";
   
   /**
    * A human readable description of the parameter
    */
   String description() default "";

   /**
    * An example value or description, for documentation
    */
   String example() default "";

   /**
    * The input type of the parameter
    */
   InputType type() default InputType.TEXT;
   
   /**
    * Where the parameter value is read from
    */
   ParamSource source() default ParamSource.QUERY;

   /**
    * The position of the argument, -1 when not specified
    */
   int position() default -1;
   
   /**
    * The minimum numeric value allowed
    * <p>Defaults to Long.MIN_VALUE</p>
    */
   long minValue() default Long.MIN_VALUE;
   
   /**
    * The maximum numeric value allowed
    * <p>Defaults to Long.MAX_VALUE</p>
    */
   long maxValue() default Long.MAX_VALUE;
   
   /**
    * The minimum length of a string
    */
   int minLength() default 0;
   
   /**
    * The required pattern for String values
    */
   String pattern() default ".*";
   
   /**
    * The minimum number of values for a counted parameter
    */
   int minCount() default 0;
   
   /**
    * The maximum number of values for a counted parameter
    */
   int maxCount() default Integer.MAX_VALUE;
   
   /**
    * The default value of the parameter
    */
   String defaultValue() default "";
   
   /**
    * Marks the parameter as nullable
    */
   boolean nullable() default false;
   
   /**
    * Set to true to declare this a required parameter
    */
   boolean required() default true;
   
   /**
    * Object to use to set the value on the parameter
    */
   Class<? extends ParamBinding> converter() default ParamBinding.class;
}
