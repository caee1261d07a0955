package com.sollabex.zja.homeguard.util;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Builds the TLS context of the app's HTTPS requests: it trusts the server certificate shipped in
 * the assets as "server.crt" (X.509, PEM or DER).
 */
public class SslContextFactory {

    private static final String CERT_ASSET = "server.crt";

    /**
     * Returns null when the certificate cannot be read; callers then skip the request.
     */
    public static SSLContext createSslContext(Context context) {
        try {
            InputStream in = context.getAssets().open(CERT_ASSET);
            Certificate certificate;
            try {
                certificate = CertificateFactory.getInstance("X.509").generateCertificate(in);
            } finally {
                in.close();
            }
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            keyStore.setCertificateEntry("server", certificate);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tmf.getTrustManagers(), null);
            return sslContext;
        } catch (Exception e) {
            Log.e("SslContextFactory", "cannot build the SSL context", e);
            return null;
        }
    }
}
