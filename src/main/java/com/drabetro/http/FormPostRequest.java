/*
 * A form POST request. Parameters collect as name/value pairs and are sent as a UTF-8 url-encoded
 * body to url, or to the built uriBuilder when url is empty. Building the request clears the
 * collected pairs, so each batch of parameters is sent once.
 */
package com.drabetro.http;

import com.drabetro.util.CommonUtils;
import com.drabetro.util.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class FormPostRequest extends BaseHttpRequest{

    private List<NameValuePair> params;

    public FormPostRequest() {
        super();
        params = new ArrayList<NameValuePair>();

    }

    @Override
    public BaseHttpRequest addParam(String name, Object value) {
        // Date and timestamp values are formatted through StringDecoder, while anything else is
        // turned into text by string concatenation. A null value throws NullPointerException at
        // getClass.
        if(StringDecoder.isDateType(value.getClass()) || StringDecoder.isTimestampType(value.getClass())){
            params.add(new BasicNameValuePair(name, StringDecoder.format(value)));
        }else{
            params.add(new BasicNameValuePair(name, value + ""));
        }
        return this;
    }

    @Override
    protected HttpRequestBase createRequest() {
        // A non-empty url takes precedence. Otherwise uriBuilder must be set, or build throws
        // NullPointerException.
        String tUrl = (null != url && !url.equals("")) ? url : uriBuilder.build().toString();
        HttpPost post = new HttpPost(tUrl);
        try {
            if(params != null){
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,HTTP.UTF_8);
                int size = params.size();
                for (int i = 0; i < size; i++) {
                    CommonUtils.log("参数key   "+params.get(i).getName()+"参数value    "+(params.get(i).getValue()));

                }
                post.setEntity(entity);
                // The entity already holds the encoded form, so clearing is possible here. A
                // second createRequest call would send an empty form.
                params.clear();
            }
        } catch (UnsupportedEncodingException e) {

        }
        return post;
    }
}
