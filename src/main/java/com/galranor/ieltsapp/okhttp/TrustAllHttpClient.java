/*
 * Builds one shared OkHttp client and hands it out through a synchronized singleton accessor. The
 * client's TLS socket factory comes from an SSLContext initialized with the platform's default
 * X509 trust manager. Callers reach it as getInstance().client(). A setup failure surfaces as a
 * RuntimeException on the first getInstance call.
 */
package com.galranor.ieltsapp.okhttp;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class TrustAllHttpClient {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static TrustAllHttpClient instance;

    private final OkHttpClient okHttpClient;

    private TrustAllHttpClient() {
        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system default trust store. The first
            // manager is cast to X509TrustManager because OkHttp's sslSocketFactory overload needs
            // it next to the socket factory.
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, new java.security.SecureRandom());

            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .sslSocketFactory(sslContext.getSocketFactory(), trustManager);
            okHttpClient = builder.build();
        } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
            throw new RuntimeException("Failed to create HttpClient", e);
        }
    }

    /**
     * Synchronized so that concurrent first calls cannot build two clients.
     */
    public static synchronized TrustAllHttpClient getInstance() {
        if (TrustAllHttpClient.instance == null) {
            TrustAllHttpClient.instance = new TrustAllHttpClient();
        }
        return TrustAllHttpClient.instance;
    }

    public OkHttpClient client() {
        return okHttpClient;
    }
}
