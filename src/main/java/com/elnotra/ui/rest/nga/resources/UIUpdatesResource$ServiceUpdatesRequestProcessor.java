package com.elnotra.ui.rest.nga.resources;

import b.a.a.c;
import b.a.a.e;

/**
 * Optional hook run at the start of every updates poll; the caller ignores its exceptions.
 */
public interface UIUpdatesResource$ServiceUpdatesRequestProcessor {
    void process(c request, e response);
}
