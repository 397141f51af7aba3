package com.elnotra.web.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Routes a controller method. filters names the UserAuthorizers that may admit a request and href
 * the permission they check; access, roles, role, gate, security, key, appKey and permission are
 * other spellings of the two, sorted by whether the value names a registered UserAuthorizer.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Endpoint
{
   String method() default "";

   String path() default "";

   String url() default "";

   String description() default "";

   String expandFunctions() default "/";

   String filters() default "";

   String href() default "";

   String access() default "";

   String roles() default "";

   String role() default "";

   String gate() default "";

   String security() default "";

   String key() default "";

   String appKey() default "";

   String permission() default "";
}
