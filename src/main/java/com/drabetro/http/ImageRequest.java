/*
 * Downloads an image with a GET to url, or to the built uriBuilder. On a 200 response the stream
 * is saved to a file through ImageDecoder, then decoded at half resolution into the returned
 * ImageFile. A missing body, a save or decode failure, or any non-200 status returns null. Other
 * throwables are rethrown unchecked, so callers can receive checked IO errors without a
 * declaration. Query parameters are appended to uriBuilder and are unused when url is set.
 */
package com.drabetro.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.drabetro.model.ImageFile;
import com.drabetro.util.ImageDecoder;
import com.drabetro.util.StreamWrapper;
import com.drabetro.util.StringDecoder;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.util.EntityUtils;

public class ImageRequest extends BaseHttpRequest {

    public ImageRequest() {
        super();
    }

    public ImageRequest(String url) {
        super(url);
    }

    public ImageFile fetchImage() {
        try {
            StreamWrapper wrapper = null;
            InputStream is = null;
            // Unlike execute, there is no uriBuilder check here, so a request built with the url
            // constructor works without one.
            HttpRequestBase req = createRequest();
            HttpResponse response = httpClient.execute(req);
            int statusCode = response.getStatusLine().getStatusCode();
            if (HttpStatus.SC_OK == statusCode) {
                HttpEntity entity = response.getEntity();
                if (entity == null) {
                    return null;
                }
                try {
                    is = entity.getContent();
                    wrapper = new StreamWrapper(is);
                    ImageFile tFile;
                    try {
                        // The file is saved under a name derived from the request URI string,
                        // reading the response stream directly.
                        tFile = ImageDecoder.saveToFile(req.getURI().toURL().toString(), is);
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        // 图片宽高均为原来的1/2
                       opts.inSampleSize  = 2;
                        // With inSampleSize 2, an 800x600 image decodes to 400x300, which is one
                        // quarter of the pixels.
                        Bitmap bmp = BitmapFactory.decodeFile(tFile.getPath(), opts);
                        tFile.setBitmap(bmp);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                    return tFile;
                } finally {
                    // The stream is closed and the entity consumed only if content was actually
                    // obtained.
                    if (is != null) {
                        is.close();
                        entity.consumeContent();
                    }
                    if (wrapper != null) {
                        wrapper.close();
                    }
                }
            }
            // For non-200 statuses the body is consumed so the connection is released, and then
            // null is returned.
            EntityUtils.consume(response.getEntity());
            return null;
        } catch (Throwable e) {
            // checked exceptions are passed on to the caller undeclared
            throw sneakyThrow(e);
        }
    }

    @Override
    public BaseHttpRequest addParam(String name, Object value) {
        // Date and timestamp values are formatted, and primitive-type values are turned into text.
        // Any other value is cast to String, so other types throw ClassCastException. A null value
        // fails at getClass.
        if (StringDecoder.isDateType(value.getClass()) || StringDecoder.isTimestampType(value.getClass())) {
            uriBuilder.appendQueryParameter(name, StringDecoder.format(value));
        } else if (StringDecoder.isPrimitiveType(value.getClass())) {
            uriBuilder.appendQueryParameter(name, value + "");
        } else {
            uriBuilder.appendQueryParameter(name, (String) value);
        }
        return this;
    }

    @Override
    protected HttpRequestBase createRequest() {
        // The url wins when non-empty. Otherwise uriBuilder, including any added parameters, gives
        // the address.
        String tUrl = (null != url && !url.equals("")) ? url : uriBuilder.build().toString();
        return new HttpGet(tUrl);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
