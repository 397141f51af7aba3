/*
 * Fails every call on a proxy it backs by throwing an IllegalStateException that names the
 * method's declaring class and the method.
 */
package com.elnotra.rest;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

final class NotImplementedHandler implements InvocationHandler {

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        throw new IllegalStateException(method.getDeclaringClass() + "->" + method.getName() + " not implemented!!");
    }
}
