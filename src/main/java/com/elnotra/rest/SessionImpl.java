package com.elnotra.rest;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * Setting attributes to null marks the session invalid; every method that checks it then throws
 * IllegalStateException.
 */
class SessionImpl implements b.a.a.g {

    Map<String, Object> attributes = new HashMap<>();
    Map<String, Object> parentAttributes;

    /**
     * parentAttributes may be null; a(String) then reads only the session's own attributes.
     */
    SessionImpl(Map<String, Object> parentAttributes) {
        this.parentAttributes = parentAttributes;
    }

    @Override
    public Object a(String name) {
        if (attributes == null) {
            throw new IllegalStateException("session is invalid");
        }
        Object ret = attributes.get(name);
        // A null value in this session falls through to the parent map.
        return ret == null && parentAttributes != null ? parentAttributes.get(name) : ret;
    }

    @Override
    public void a() {
        if (attributes == null) {
            throw new IllegalStateException("session is invalid");
        }
        // Keys are copied first because b(String) removes from the map during the loop, which
        // would otherwise throw ConcurrentModificationException.
        String[] keys = attributes.keySet().toArray(new String[attributes.size()]);
        for (int c = 0; c < keys.length; c++) {
            String string = keys[c];
            b(string);
        }
        // After this, every attribute call on this session throws IllegalStateException.
        attributes = null;
    }

    @Override
    public void a(int arg0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void a(String arg0, Object arg1) {
        if (attributes == null) {
            throw new IllegalStateException("session is invalid");
        }
        // The old value is removed through b(String) first, so its removal callback runs before
        // the new value is stored.
        b(arg0);
        attributes.put(arg0, arg1);
        if (arg1 instanceof b.a.a.k) {
            ((b.a.a.k) arg1).a(new b.a.a.j(this, arg0, arg1));
        }
    }

    @Override
    public void b(String arg0) {
        if (attributes == null) {
            throw new IllegalStateException("session is invalid");
        }
        Object obj = attributes.remove(arg0);
        if (obj instanceof b.a.a.k) {
            ((b.a.a.k) obj).b(new b.a.a.j(this, arg0, obj));
        }
    }

    @Override
    public void b(String arg0, Object arg1) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean b() {
        return parentAttributes.containsKey(SessionImpl.class.getName());
    }

    @Override
    public long c() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object c(String arg0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String d() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void d(String arg0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public long e() {
        throw new UnsupportedOperationException();
    }

    @Override
    public b.a.h f() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int g() {
        throw new UnsupportedOperationException();
    }

    @Override
    public b.a.a.l h() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Enumeration i() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String[] j() {
        throw new UnsupportedOperationException();
    }
}
