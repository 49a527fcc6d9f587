/*
 * Sends a form-encoded POST over HttpURLConnection and returns the response body as UTF-8 text.
 * Parameters are URL-encoded into one body before the connection opens. An IOException becomes
 * MyException.network, and the connection is disconnected whether the call succeeds or fails.
 */
package com.app.mesure.util;

import com.app.mesure.MyException;

import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class HttpUtils {

    /**
     * 以表单方式 POST,返回响应体;非 2xx 抛 MyException.http,网络失败抛 MyException.network
     */
    public static String doPost(String url, List<BasicNameValuePair> params) throws MyException {
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            for (BasicNameValuePair pair : params) {
                // Pairs are joined with '&' only between them, so an empty list sends an empty
                // body.
                if (form.length() > 0) form.append('&');
                // A null value is sent as an empty string, so the name still appears as "name=".
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
            byte[] body = form.toString().getBytes("UTF-8");
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The 10-second connect and read timeouts bound how long a caller's thread blocks.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();

            // Reading the status code sends the request and waits for the response.
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw MyException.http(code);
            }
            InputStream in = connection.getInputStream();
            // All chunks are collected before decoding, so a multi-byte UTF-8 character split
            // between two reads is not corrupted.
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) != -1) {
                result.write(buffer, 0, length);
            }
            in.close();
            return result.toString("UTF-8");
        } catch (IOException e) {
            throw MyException.network(e);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
