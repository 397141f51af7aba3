/*
 * Collects the outcome of matching a request path: the path, named parameter values, declared
 * parameter names and the ordered routes passed through. Package code fills it through setters and
 * addStep, and handlers read it through the getters.
 */
package com.elnotra.rest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RequestPath {

    String path;
    Map<String,String> params=new HashMap<>(7);
    Set<String> paramNames;
    List<Route> steps=new ArrayList<>();

    public Set<String> getParamNames() {
        return paramNames;
    }

    void addStep(Route handler) {
        // Compared by identity, so adding a route twice keeps only its first position.
        for (Route h:steps) {
            if (h==handler)
                return;
        }
        steps.add(handler);
    }

    void setPath(String path) {
        this.path=path;
    }

    void putParam(String name,String value) {
        params.put(name,value);
    }

    void setParamNames(Set<String> paramNames) {
        this.paramNames=paramNames;
    }

    public String getParam(String name) {
        return params.get(name);
    }

    public List<Route> getSteps() {return steps;}

    /**
     * As with getIntParam, a missing name throws NumberFormatException because the stored value is
     * null.
     */
    public long getLongParam(String name) {return Long.parseLong(params.get(name));}

    public Route getLastStep() {return steps.isEmpty() ? null : steps.get(steps.size()-1);}

    public int getIntParam(String name) {return Integer.parseInt(params.get(name));}

    public String getPath() {return path;}

    @Override
    public String toString() {
        StringBuilder sb=new StringBuilder();
        sb.append("RequestPath[");
        for (Map.Entry<String,String> e: params.entrySet()) {
            sb.append(e.getKey()).append("=").append(e.getValue()).append(", ");
        }
        // Drops the trailing comma and space, so {id=5} prints RequestPath[id=5] and an empty map
        // prints RequestPath[].
        if (sb.charAt(sb.length()-2)==',')
            sb.setLength(sb.length()-2);
        sb.append("]");
        return sb.toString();
    }
}
