/*
 * Keeps session attributes in a local map and falls back to a parent map on reads, never writing
 * to the parent. Setting and removing attributes fire HttpSessionBindingListener callbacks, and
 * invalidate unbinds each attribute before nulling the map, after which getAttribute,
 * setAttribute, removeAttribute and invalidate throw IllegalStateException. All other HttpSession
 * methods except isNew throw UnsupportedOperationException.
 */
package com.elnotra.rest;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

class SessionImpl implements javax.servlet.http.HttpSession {

    /**
     * A null map marks the session as invalidated; RequestImpl.isRequestedSessionIdValid checks
     * for it.
     */
    Map<String, Object> attributes = new HashMap<>();
    /**
     * Read-only fallback; in RequestImpl this is the session store the session was looked up in.
     */
    Map<String, Object> parentAttributes;

    /**
     * parentAttributes may be null; getAttribute(String) then reads only the session's own attributes.
     */
    SessionImpl(Map<String, Object> parentAttributes) {
        this.parentAttributes = parentAttributes;
    }

    @Override
    public Object getAttribute(String name) {
        if (attributes == null) {
            throw new IllegalStateException("session is invalid");
        }
        Object ret = attributes.get(name);
        // A local value shadows the parent's; a name set locally to null still falls through to
        // the parent.
        return ret == null && parentAttributes != null ? parentAttributes.get(name) : ret;
    }

    @Override
    public void invalidate() {
        if (attributes == null) {
            throw new IllegalStateException("session is invalid");
        }
        // Keys are copied first because removeAttribute(String) removes from the map during the loop, which
        // would otherwise throw ConcurrentModificationException.
        String[] keys = attributes.keySet().toArray(new String[attributes.size()]);
        for (int c = 0; c < keys.length; c++) {
            String string = keys[c];
            removeAttribute(string);
        }
        attributes = null;
    }

    @Override
    public void setMaxInactiveInterval(int interval) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setAttribute(String name, Object value) {
        if (attributes == null) {
            throw new IllegalStateException("session is invalid");
        }
        // The old value is removed through removeAttribute(String) first, so its removal callback runs before
        // the new value is stored.
        removeAttribute(name);
        attributes.put(name, value);
        // valueBound runs after the value is stored, so the listener sees it present in the
        // session.
        if (value instanceof javax.servlet.http.HttpSessionBindingListener) {
            ((javax.servlet.http.HttpSessionBindingListener) value).valueBound(new javax.servlet.http.HttpSessionBindingEvent(this, name, value));
        }
    }

    @Override
    public void removeAttribute(String name) {
        if (attributes == null) {
            throw new IllegalStateException("session is invalid");
        }
        // Unbinding fires only when a listener was actually stored under the name; removing an
        // absent name does nothing.
        Object obj = attributes.remove(name);
        if (obj instanceof javax.servlet.http.HttpSessionBindingListener) {
            ((javax.servlet.http.HttpSessionBindingListener) obj).valueUnbound(new javax.servlet.http.HttpSessionBindingEvent(this, name, obj));
        }
    }

    @Override
    public void putValue(String name, Object value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isNew() {
        // True when the parent map holds an entry under SessionImpl's class name, the key
        // RequestImpl reads existing sessions from.
        return parentAttributes != null && parentAttributes.containsKey(SessionImpl.class.getName());
    }

    @Override
    public long getCreationTime() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object getValue(String name) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getId() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeValue(String name) {
        throw new UnsupportedOperationException();
    }

    @Override
    public long getLastAccessedTime() {
        throw new UnsupportedOperationException();
    }

    @Override
    public javax.servlet.ServletContext getServletContext() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getMaxInactiveInterval() {
        throw new UnsupportedOperationException();
    }

    @Override
    public javax.servlet.http.HttpSessionContext getSessionContext() {
        throw new UnsupportedOperationException();
    }

    /**
     * Unsupported, so attributes can be read only by a known name.
     */
    @Override
    public Enumeration<String> getAttributeNames() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String[] getValueNames() {
        throw new UnsupportedOperationException();
    }
}
