/*
 * Builds one shared Apache HttpClient on the first request and hands the same instance to every
 * later call. Connections come from a pooling manager whose https scheme goes through
 * TlsSocketFactory, which opens a plain TCP socket and then layers a JSSE TLS socket over it.
 */
package com.drabetro.http;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

/**
 * The one HttpClient the requests share. It follows the system proxy settings
 * (http.proxyHost/http.proxyPort, https.proxyHost/https.proxyPort).
 */
public class HttpClientFactory {

    /**
     * Created lazily under the class lock and never replaced afterwards.
     */
    private static HttpClient client;

    /**
     * synchronized, so two first calls cannot both build a client.
     */
    public static synchronized HttpClient getClient() {
        if (client == null) {
            // Own TLS factory: the builder's default one clashes with the old
            // org.apache.http.conn.ssl classes that android.jar still carries.
            PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(
                    RegistryBuilder.<ConnectionSocketFactory>create()
                            .register("http", PlainConnectionSocketFactory.getSocketFactory())
                            .register("https", new TlsSocketFactory()).build());
            // At most five pooled connections to one route and ten in total; further requests wait
            // for a free connection.
            manager.setDefaultMaxPerRoute(5);
            manager.setMaxTotal(10);
            client = HttpClientBuilder.create().useSystemProperties()
                    .setConnectionManager(manager).build();
        }
        return client;
    }

    /** TLS through the JDK's default SSLSocketFactory, checking the certificate and the host name. */
    static class TlsSocketFactory extends PlainConnectionSocketFactory implements LayeredConnectionSocketFactory {
        @Override
        public Socket connectSocket(int timeout, Socket socket, HttpHost host, InetSocketAddress remote,
                InetSocketAddress local, HttpContext context) throws IOException {
            // The superclass connects the plain socket first, then it is wrapped; the host name,
            // not the resolved address, is passed on so that the certificate can be matched
            // against it.
            return createLayeredSocket(super.connectSocket(timeout, socket, host, remote, local, context),
                    host.getHostName(), remote.getPort(), context);
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context)
                throws IOException {
            // autoClose is true, so closing the TLS socket also closes the wrapped one.
            SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault())
                    .createSocket(socket, target, port, true);
            SSLParameters params = ssl.getSSLParameters();
            // With the HTTPS algorithm set, JSSE compares the names in the server certificate with
            // the target during the handshake and fails it on a mismatch.
            params.setEndpointIdentificationAlgorithm("HTTPS");
            ssl.setSSLParameters(params);
            // Handshaking here makes certificate or name failures surface as an IOException from
            // connect, not on the first read or write.
            ssl.startHandshake();
            return ssl;
        }
    }
}
