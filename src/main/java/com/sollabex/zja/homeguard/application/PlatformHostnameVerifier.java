/*
 * Hands every hostname check to the platform's default HttpsURLConnection verifier, so the result
 * matches what plain HttpsURLConnection would accept.
 */
package com.sollabex.zja.homeguard.application;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

//域名（ip）校验，交由系统默认校验
class PlatformHostnameVerifier implements HostnameVerifier {

    final MyApplication app;

    PlatformHostnameVerifier(MyApplication application) {
        app = application;
    }

    @Override
    public boolean verify(String hostname, SSLSession sslsession) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslsession);
    }

}
