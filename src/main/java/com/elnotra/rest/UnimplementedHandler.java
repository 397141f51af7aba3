/*
 * Makes any proxy call fail with an IllegalStateException whose message joins the declaring class,
 * "->" and the method name.
 */
package com.elnotra.rest;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

final class UnimplementedHandler implements InvocationHandler {

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        throw new IllegalStateException(method.getDeclaringClass() + "->" + method.getName() + " not implemented!!");
    }
}
