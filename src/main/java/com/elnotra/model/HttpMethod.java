/*
 * Four HTTP verbs.
 */
package com.elnotra.model;

public enum HttpMethod {

    GET,
    DELETE,
    POST,
    PUT;

    /**
     * Exact name only: "get" throws IllegalArgumentException.
     */
    public static HttpMethod parse(String v) {
        return valueOf(v);
    }

    public String getName() {
        return name();
    }

}
