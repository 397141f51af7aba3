/*
 * Gives null for every entity lookup; RestClient installs it on each DocumentBuilder it creates.
 */
package com.elnotra.rest;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

final class NullEntityResolver implements EntityResolver {
    @Override
    public InputSource resolveEntity(String paramString1, String paramString2) {
        return null;
    }
}
