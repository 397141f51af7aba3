package com.c.a.a.hostname;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import javax.security.auth.x500.X500Principal;

/**
 * Reads attribute values out of a certificate subject, from its RFC 2253 form: "type=value"
 * pairs separated by ',' or '+', values possibly quoted or with backslash escapes (\, or \2C).
 */
final class DistinguishedNameParser {
    private final String dn;

    DistinguishedNameParser(X500Principal principal) {
        dn = principal.getName(X500Principal.RFC2253);
    }

    /**
     * Returns the value of the first, that is the most specific, attribute of the given type
     * (compared ignoring case), or null when there is none.
     */
    String findAttribute(String attributeType) {
        int i = 0;
        int n = dn.length();
        while (i < n) {
            int eq = dn.indexOf('=', i);
            if (eq < 0) {
                return null;
            }
            String type = dn.substring(i, eq).trim();
            ByteArrayOutputStream value = new ByteArrayOutputStream();
            boolean quoted = false;
            for (i = eq + 1; i < n; i++) {
                char c = dn.charAt(i);
                if (c == '"') {
                    quoted = !quoted;
                } else if (!quoted && (c == ',' || c == '+')) {
                    break;
                } else if (c == '\\' && i + 1 < n) {
                    c = dn.charAt(++i);
                    if (i + 1 < n && Character.digit(c, 16) >= 0 && Character.digit(dn.charAt(i + 1), 16) >= 0) {
                        value.write(Integer.parseInt(dn.substring(i, i + 2), 16));
                        i++;
                    } else {
                        write(value, c);
                    }
                } else {
                    write(value, c);
                }
            }
            i++;
            if (type.equalsIgnoreCase(attributeType)) {
                return new String(value.toByteArray(), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static void write(ByteArrayOutputStream out, char c) {
        byte[] bytes = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
    }
}
