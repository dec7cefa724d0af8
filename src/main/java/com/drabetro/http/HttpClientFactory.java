package com.drabetro.http;

import org.apache.http.client.HttpClient;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * The one HttpClient the requests share. It follows the system proxy settings
 * (http.proxyHost/http.proxyPort).
 */
public class HttpClientFactory {

    private static HttpClient client;

    public static synchronized HttpClient getClient() {
        if (client == null) {
            // Plain http only: the builder's default TLS factory clashes with the old
            // org.apache.http.conn.ssl classes that android.jar still carries.
            PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(
                    RegistryBuilder.<ConnectionSocketFactory>create()
                            .register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
            manager.setDefaultMaxPerRoute(5);
            manager.setMaxTotal(10);
            client = HttpClientBuilder.create().useSystemProperties()
                    .setConnectionManager(manager).build();
        }
        return client;
    }
}
