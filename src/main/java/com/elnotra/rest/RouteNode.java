package com.elnotra.rest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A node in the routing tree.
 */
class RouteNode {

    static final String WILDCARD = "*";
    /**
     * The ID of this node - matches a path element
     */
    String id;
    /**
     * The methods supported by this node
     */
    Map<String, Route> handlers = new HashMap(7);
    /**
     * The names of parameters for each supported method on this node
     */
    Map<Route, String[]> paramNames = new IdentityHashMap(7);
    /**
     * The child nodes of this node
     */
    List<RouteNode> children = new ArrayList();

    public RouteNode(String id) {
        if (WILDCARD.equals(id)) {
            // Replaces an equal string with the constant itself, so the identity checks in
            // addChild and matches hold.
            id = WILDCARD;
        } else if (id.length() > 1 && id.charAt(0) == '[' && id.charAt(id.length() - 1) == ']') {
            //Skip ID - this is a placeholder
            id = null;
        }
        this.id = id;
    }

    public Route getHandler(String method) {
        // Method names are stored upper-case, so "get" and "GET" find the same handler.
        return handlers.get(method.toUpperCase());
    }

    public Set<String> getHandlerNames() {
        return handlers.keySet();
    }

    public void addChild(RouteNode child) {
        // Literal ids go to the front and placeholder or wildcard children to the back, so a scan
        // in list order meets literal matches first.
        children.add(child.id == null || child.id == WILDCARD ? children.size() : 0, child);
    }

    public void register(String method, String[] names, Route handler) {
        // Registering the same method again replaces its handler.
        handlers.put(method.toUpperCase(), handler);
        paramNames.put(handler, names);
    }

    public String[] getParamNames(Route handler) {
        return paramNames.get(handler);
    }

    public boolean matches(String str) {
        //Placeholder (null) and wildcard ids match any path element
        return id == null || id == WILDCARD || id.equals(str);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[id=" + id + "]";
    }
}
