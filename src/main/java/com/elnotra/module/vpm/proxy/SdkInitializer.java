package com.elnotra.module.vpm.proxy;

import android.content.Context;

import com.elnotra.module.vpm.VideoPlayerModule;

import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * One-time set-up before the RTSP bridge runs: the keystore set by
 * VideoPlayerModule.setCertificate becomes the default trust, which the TLS connections of
 * FwdProxyConnection use. Later calls do nothing.
 */
public final class SdkInitializer {

	private static Context appContext;

	private SdkInitializer() {
	}

	public static synchronized void init(Context context) {
		if (appContext != null) {
			return;
		}
		appContext = context;
		int resId = VideoPlayerModule.getCertificateResId();
		if (resId == -1) {
			return;
		}
		String pwd = VideoPlayerModule.getCertificatePwd();
		try (InputStream in = context.getResources().openRawResource(resId)) {
			KeyStore trust = KeyStore.getInstance("PKCS12");
			trust.load(in, pwd == null ? null : pwd.toCharArray());
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init(trust);
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(null, factory.getTrustManagers(), null);
			SSLContext.setDefault(tls);
		} catch (Exception e) {
			throw new IllegalStateException("cannot load the certificate keystore", e);
		}
	}
}
