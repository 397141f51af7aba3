package com.normetro.rtsp.header.impl;

import com.normetro.http.header.Header;

import java.util.LinkedList;

/**
 * All headers of one name that has no type of its own, in message order.
 */
public class ExtensionHeaderList extends LinkedList<Header> {
}
