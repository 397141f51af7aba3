package com.c.a.a.hostname;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

/**
 * Host name verifier that accepts a host when it matches the peer certificate's subject
 * alternative names, or its CN as a fallback. The constructor is private, so everyone shares
 * INSTANCE.
 */
public final class CertificateHostnameVerifier implements HostnameVerifier {
    private static final int DNS_NAME_TYPE = 2;
    private static final int IP_ADDRESS_TYPE = 7;
    public static final CertificateHostnameVerifier INSTANCE = new CertificateHostnameVerifier();
    private static final Pattern IP_ADDRESS_PATTERN = Pattern.compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");

    private CertificateHostnameVerifier() {
    }

    // Collects the subject alternative names of the given type (2 = DNS name, 7 = IP address)
    private List<String> getSubjectAltNames(X509Certificate x509Certificate, int i) {
        List<String> emptyList;
        List<String> arrayList = new ArrayList();
        try {
            Collection subjectAlternativeNames = x509Certificate.getSubjectAlternativeNames();
            if (subjectAlternativeNames == null) {
                emptyList = Collections.emptyList();
            } else {
                for (List list : (Collection<List>) subjectAlternativeNames) {
                    if (list != null) {
                        // Entries with fewer than two elements, a null type or a null value are
                        // skipped.
                        if (list.size() >= 2) {
                            Integer num = (Integer) list.get(0);
                            if (num != null && num.intValue() == i) {
                                String str = (String) list.get(1);
                                if (str != null) {
                                    arrayList.add(str);
                                }
                            }
                        }
                    }
                }
                emptyList = arrayList;
            }
        } catch (CertificateParsingException e) {
            // If the names cannot be parsed, the certificate is treated as having none, so DNS
            // hosts then fall back to the CN.
            emptyList = Collections.emptyList();
        }
        return emptyList;
    }

    static boolean isIpAddress(String str) {
        return IP_ADDRESS_PATTERN.matcher(str).matches();
    }

    /**
     * IP literals are compared as text, ignoring case, and only against IP-address entries; the CN
     * is never consulted. "::1" does not match "0:0:0:0:0:0:0:1".
     */
    private boolean matchSubjectAltName(String str, X509Certificate x509Certificate) {
        for (String equalsIgnoreCase : getSubjectAltNames(x509Certificate, 7)) {
            if (str.equalsIgnoreCase(equalsIgnoreCase)) {
                return true;
            }
        }
        return false;
    }

    private boolean matchCommonName(String str, X509Certificate x509Certificate) {
        // Locale.US keeps lowercasing independent of the default locale, which can map 'I' to a
        // different character.
        String lowerCase = str.toLowerCase(Locale.US);
        Iterator it = getSubjectAltNames(x509Certificate, 2).iterator();
        boolean z = false;
        while (it.hasNext()) {
            z = true;
            if (matchHostPattern(lowerCase, (String) it.next())) {
                return true;
            }
        }
        // The common name is only consulted when the certificate has no DNS names
        if (!z) {
            X500Principal subjectPrincipal = x509Certificate.getSubjectX500Principal();
            String commonName = new DistinguishedNameParser(subjectPrincipal).findAttribute("cn");
            if (commonName != null) {
                return matchHostPattern(lowerCase, commonName);
            }
        }
        return false;
    }

    /**
     * str must already be lowercase, because only the pattern is lowercased here. A null or empty
     * value on either side never matches.
     */
    public boolean matchHostPattern(String str, String str2) {
        boolean z = false;
        if (str == null || str.length() == 0) {
            return false;
        }
        if (str2 == null || str2.length() == 0) {
            return false;
        }
        str2 = str2.toLowerCase(Locale.US);
        if (str2.contains("*")) {
            // The star must come before the first dot. A pattern with no dot always fails, because
            // indexOf then returns -1.
            if (str2.indexOf(42) <= str2.indexOf(46)) {
                int indexOf = str2.indexOf(42);
                if (str.regionMatches(0, str2, 0, indexOf)) {
                    int length = str2.length() - (indexOf + 1);
                    int length2 = str.length() - length;
                    // The wildcard may not cover a dot
                    if (length2 >= indexOf && str.indexOf(46, indexOf) >= length2) {
                        return str.regionMatches(length2, str2, indexOf + 1, length);
                    }
                }
            }
            return false;
        }
        // Without a star, the host must equal the lowercased pattern exactly.
        if (str.equals(str2)) {
            z = true;
        }
        return z;
    }

    public boolean verifyHostname(String str, X509Certificate x509Certificate) {
        if (isIpAddress(str)) {
            return matchSubjectAltName(str, x509Certificate);
        }
        return matchCommonName(str, x509Certificate);
    }

    @Override
    public boolean verify(String str, SSLSession sSLSession) {
        try {
            // Only the first (leaf) certificate is checked. An unverified peer throws
            // SSLException, which is reported as a mismatch.
            return verifyHostname(str, (X509Certificate) sSLSession.getPeerCertificates()[0]);
        } catch (SSLException e) {
            return false;
        }
    }
}
