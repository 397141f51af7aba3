/*
 * Turns a response body string into a typed result.
 */
package com.elnotra.plugin.videoplayer.network;

public interface Parser<T> {

    T parse(String body);
}
