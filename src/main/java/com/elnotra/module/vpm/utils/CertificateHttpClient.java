/*
 * Builds the connection manager of an Apache HttpClient, replacing its https scheme with one that
 * trusts a PKCS12 keystore read from an app raw resource when VideoPlayerModule names one.
 */
package com.elnotra.module.vpm.utils;

import android.content.Context;

import com.elnotra.module.vpm.VideoPlayerModule;

import java.io.InputStream;
import java.security.KeyStore;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.BasicClientConnectionManager;
import org.apache.http.impl.conn.SchemeRegistryFactory;

/**
 * An HttpClient whose https scheme trusts the keystore set by VideoPlayerModule.setCertificate
 * (a raw resource and its password). Without one, the default trust is used.
 */
public class CertificateHttpClient extends DefaultHttpClient {

	private final Context context;

	public CertificateHttpClient(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected ClientConnectionManager createClientConnectionManager() {
		SchemeRegistry registry = SchemeRegistryFactory.createDefault();
		int resId = VideoPlayerModule.getCertificateResId();
		// -1 means no resource was set; the default registry with its standard https scheme is
		// then used.
		if (resId != -1) {
			String pwd = VideoPlayerModule.getCertificatePwd();
			try (InputStream in = context.getResources().openRawResource(resId)) {
				KeyStore trust = KeyStore.getInstance("PKCS12");
				trust.load(in, pwd == null ? null : pwd.toCharArray());
				// Registering https again replaces the default scheme; 443 applies when a URL
				// gives no port. A keystore that fails to load stops set-up with an
				// IllegalStateException instead of falling back.
				registry.register(new Scheme("https", new SSLSocketFactory(trust), 443));
			} catch (Exception e) {
				throw new IllegalStateException("cannot load the certificate keystore", e);
			}
		}
		return new BasicClientConnectionManager(registry);
	}
}
