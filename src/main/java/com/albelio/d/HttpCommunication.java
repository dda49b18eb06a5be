/*
 * Posts one form-encoded key/value pair to a URL and returns the response body as a string.
 * sendAndRecvData wraps the pair in a list and hands it to buildHttpCommunication. That method
 * builds a fresh DefaultHttpClient on every call, with 25-second connect and read timeouts and a
 * retry handler. A non-200 status and every other exception end in a printed stack trace and a
 * null result.
 */
package com.albelio.d;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public final class HttpCommunication {

    /**
     * Returns null instead of throwing when buildHttpCommunication fails, so callers must check
     * for null before using the body.
     */
    public static String sendAndRecvData(String url,String key,String value)
    {
        String data = null;
        NameValuePair[] nameValuePair = new BasicNameValuePair[1];
        nameValuePair[0] = new BasicNameValuePair(key, value);
        List list = new ArrayList(Arrays.asList(nameValuePair));
        try {
            data = buildHttpCommunication(url, list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
    
    private static String buildHttpCommunication(String url, List<NameValuePair> pair) throws Exception
    {
    	if(pair!=null)
        {
            Iterator iterator = pair.iterator();
            while(iterator.hasNext()) 
            {
                iterator.next();
            }
        }
        
        DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
        defaultHttpClient.getParams().setIntParameter("http.connection.timeout", 25000);
        defaultHttpClient.getParams().setIntParameter("http.socket.timeout", 25000);
        // Turning off the Expect: 100-continue handshake makes the body go with the headers in a
        // single round trip.
        HttpProtocolParams.setUseExpectContinue(defaultHttpClient.getParams(), false);
        HttpRequestRetryHandler retryHandler = new HttpRequestRetryHandler() {
            public boolean retryRequest(IOException ioe, int count, HttpContext httpCx) {
                // HttpClient counts failures from 1, so this allows up to four retries. Only a
                // missing response or a protocol error is retried; timeouts and other I/O errors
                // fail at once.
                if(count < 5) {
                    if(ioe instanceof NoHttpResponseException) 
                        return true;
                    if(ioe instanceof ClientProtocolException)
                        return true;
                    return false;
                } else
                    return false;
            }
        };
        
        defaultHttpClient.setHttpRequestRetryHandler(retryHandler);
        HttpPost httpPost = new HttpPost(url);
        if(pair != null)
            httpPost.setEntity(new UrlEncodedFormEntity(pair, "utf-8"));
        
        HttpResponse httpResponse = defaultHttpClient.execute(httpPost);
        int statusCode = httpResponse.getStatusLine().getStatusCode();
        // The status code becomes the exception message, so it appears in the stack trace that
        // sendAndRecvData prints.
        if(statusCode != HttpStatus.SC_OK)
            throw new Exception(String.valueOf(statusCode));
               
        // EntityUtils decodes with the charset from the response's Content-Type and falls back to
        // ISO-8859-1 when none is given.
        return EntityUtils.toString(httpResponse.getEntity());
    }
}
