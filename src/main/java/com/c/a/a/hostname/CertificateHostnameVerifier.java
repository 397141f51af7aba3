/*
 * Decides whether a TLS peer's certificate is valid for the host the client meant to reach. verify
 * passes the session's first certificate to verifyHostname. verifyHostname sends literal addresses
 * to an exact comparison with IP-address alternative names, and other hosts to DNS-name matching
 * with a common-name fallback. Both paths read names through getSubjectAltNames, and wildcards are
 * handled in matchHostPattern.
 */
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
            // A null result means the extension is absent; that case and a parse failure both give
            // an empty list, so callers see no match rather than an error.
            Collection subjectAlternativeNames = x509Certificate.getSubjectAlternativeNames();
            if (subjectAlternativeNames == null) {
                emptyList = Collections.emptyList();
            } else {
                for (List list : (Collection<List>) subjectAlternativeNames) {
                    if (list != null) {
                        // Short entries and entries with a null tag or value are skipped, not
                        // treated as errors.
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
            emptyList = Collections.emptyList();
        }
        return emptyList;
    }

    static boolean isIpAddress(String str) {
        return IP_ADDRESS_PATTERN.matcher(str).matches();
    }

    private boolean verifyIpAddress(String str, X509Certificate x509Certificate) {
        for (String altName : getSubjectAltNames(x509Certificate, IP_ADDRESS_TYPE)) {
            // Case is ignored, so "FE80::1" matches a stored "fe80::1".
            if (str.equalsIgnoreCase(altName)) {
                return true;
            }
        }
        return false;
    }

    private boolean verifyHostName(String str, X509Certificate x509Certificate) {
        // Locale.US keeps the result independent of the default locale's case rules.
        String lowerCase = str.toLowerCase(Locale.US);
        Iterator it = getSubjectAltNames(x509Certificate, DNS_NAME_TYPE).iterator();
        boolean hasDnsNames = false;
        while (it.hasNext()) {
            hasDnsNames = true;
            if (matchHostPattern(lowerCase, (String) it.next())) {
                return true;
            }
        }
        // The common name is only consulted when the certificate has no DNS names
        if (!hasDnsNames) {
            X500Principal subjectPrincipal = x509Certificate.getSubjectX500Principal();
            String commonName = new DistinguishedNameParser(subjectPrincipal).findAttribute("cn");
            if (commonName != null) {
                return matchHostPattern(lowerCase, commonName);
            }
        }
        return false;
    }

    /**
     * hostName must already be lowercase, because only the pattern is lowercased here. A null or empty
     * value on either side never matches.
     */
    public boolean matchHostPattern(String hostName, String pattern) {
        if (hostName == null || hostName.length() == 0) {
            return false;
        }
        if (pattern == null || pattern.length() == 0) {
            return false;
        }
        pattern = pattern.toLowerCase(Locale.US);
        if (pattern.contains("*")) {
            if (pattern.indexOf('*') <= pattern.indexOf('.')) {
                int indexOf = pattern.indexOf('*');
                if (hostName.regionMatches(0, pattern, 0, indexOf)) {
                    int length = pattern.length() - (indexOf + 1);
                    int length2 = hostName.length() - length;
                    // The wildcard may not cover a dot
                    if (length2 >= indexOf && hostName.indexOf('.', indexOf) >= length2) {
                        return hostName.regionMatches(length2, pattern, indexOf + 1, length);
                    }
                }
            }
            return false;
        }
        return hostName.equals(pattern);
    }

    public boolean verifyHostname(String str, X509Certificate x509Certificate) {
        if (isIpAddress(str)) {
            return verifyIpAddress(str, x509Certificate);
        }
        return verifyHostName(str, x509Certificate);
    }

    /**
     * getPeerCertificates puts the peer's own certificate first. For an unverified peer it throws
     * SSLPeerUnverifiedException, an SSLException, and that case returns false.
     */
    @Override
    public boolean verify(String str, SSLSession sSLSession) {
        try {
            return verifyHostname(str, (X509Certificate) sSLSession.getPeerCertificates()[0]);
        } catch (SSLException e) {
            return false;
        }
    }
}
