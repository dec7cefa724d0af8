/*
 * Base for HTTP requests that share a client obtained from HttpClientFactory and aim at either a
 * fixed url or a Uri.Builder. Subclasses add parameters and build the concrete request. execute
 * sends the request and turns the response into a string. A 200 response returns the body decoded
 * as UTF-8, a 404 throws ApiException2, and any other status or caught transport error gives the
 * string "ERROR".
 */
package com.drabetro.http;

import android.net.Uri;

import com.drabetro.R;
import com.drabetro.exception.ApiException2;
import com.drabetro.util.CommonUtils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public abstract class BaseHttpRequest {
    protected HttpClient httpClient;
    protected Uri.Builder uriBuilder;
    protected String url;

    public BaseHttpRequest(){
        this.httpClient = HttpClientFactory.getClient();
    }

    public BaseHttpRequest(String url){
        this.url = url;
        this.httpClient = HttpClientFactory.getClient();
    }

    /**
     * Subclasses return this, so parameter calls can be chained.
     */
    public abstract BaseHttpRequest addParam(String name,Object value);

    /**
     * 设置uri对象
     * @param uriBuilder
     */
    public void setUriBuilder(Uri.Builder uriBuilder) {
        this.uriBuilder = uriBuilder ;
    }

    /**创建不同的请求*/
    protected abstract HttpRequestBase createRequest();


    /**
     * uriBuilder must be set before calling execute, even when a url was supplied, because the
     * null check below comes first.
     */
    public Object execute() throws ClientProtocolException, IOException {
        if(null == uriBuilder){
            // Throws the ClientProtocolException directly. The throw keyword only satisfies the
            // compiler, because sneakyThrow never returns.
            throw sneakyThrow(new ClientProtocolException("非法调用，执行请求时必须设置uri对象"));
        }

            // This value is kept for statuses other than 200 and 404, and when a
            // ClientProtocolException, IOException or IllegalStateException is caught.
            Object result = "ERROR";
            CommonUtils.log("uri___"+uriBuilder);
            HttpRequestBase req = createRequest();
            try {
                HttpResponse response = httpClient.execute(req);
                int statusCode = response.getStatusLine().getStatusCode();
                if (HttpStatus.SC_OK == statusCode) {
                    result = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
                } else if (HttpStatus.SC_NOT_FOUND == statusCode) {
                    // The body is consumed before throwing so the client's connection is released.
                    EntityUtils.consume(response.getEntity());
                    throw new ApiException2(AppContext.getInstance().getString(R.string.service_connection_error));
                } else {
                    EntityUtils.consume(response.getEntity());
                    result = "ERROR";
                }
                CommonUtils.log("result_______"+result);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }catch (IllegalStateException e){
            }
            return result;
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased by generics, so the original Throwable is rethrown unchanged, and
        // callers need not declare checked types.
        throw (T) thrown;
    }
}
