package com.normetro.rtsp.header.impl;

import com.normetro.http.header.Header;

import java.util.LinkedList;

/**
 * The transport specs of a message, in order of preference.
 */
public class TransportHeaderList extends LinkedList<Header> {
}
