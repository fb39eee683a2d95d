/*
 * Builds and opens HttpURLConnection requests for the client. A lazily created singleton offers
 * getRequest overloads that pick the method and timeouts, and all of them end in the five-argument
 * version. getRequest2 sends a compressed body through postRequest instead. Every request carries
 * fixed Authorization and Auth-Type headers and turns off redirect following. Exceptions are
 * caught and printed, so the returned connection may be null or not connected, and callers must
 * read the status and body and disconnect it themselves.
 */
package com.dalravex.smarthome.client;

import android.text.TextUtils;
import android.util.Log;

import com.dalravex.assistance.utils.ZipUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class HttpRest {
    private static final String BASE64_AUTH = "BASE64_AUTH_PLACEHOLDER";
    /**
     * Timeouts are in seconds and multiplied by 1000 when used: local calls get 5 s to connect and
     * 10 s to read, internet calls 10 s and 15 s.
     */
    private int mTimeOutConnection = 5;
    private int mTimeOutSocket = 10;
    private int mInternetTimeOutConnection = 10;
    private int mInternetTimeOutSocket = 15;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile HttpRest mHttpRest = null;


    private HttpRest() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static HttpRest getInstance() {

        if (mHttpRest == null) {
            synchronized (HttpRest.class) {
                if (mHttpRest == null) {
                    mHttpRest = new HttpRest();
                }
            }
        }
        return mHttpRest;
    }

    /**
     * Chooses POST when the map has entries and GET otherwise, always with the local timeouts. An
     * empty non-null map still means GET.
     */
    public HttpURLConnection getRequest(String mPath,
                                        HashMap<String, Object> arguments) {

        if (arguments != null && arguments.size() > 0) {
            return getRequest(mPath, arguments, "POST", mTimeOutConnection,
                    mTimeOutSocket);
        } else {
            return getRequest(mPath, arguments, "GET", mTimeOutConnection,
                    mTimeOutSocket);
        }

    }

    /**
     * Same method choice as above; isInternet only swaps in the longer internet timeouts.
     */
    public HttpURLConnection getRequest(String mPath,
                                        HashMap<String, Object> arguments, boolean isInternet) {
        if (isInternet) {
            if (arguments != null && arguments.size() > 0) {
                return getRequest(mPath, arguments, "POST",
                        mInternetTimeOutConnection, mInternetTimeOutSocket);
            } else {
                return getRequest(mPath, arguments, "GET",
                        mInternetTimeOutConnection, mInternetTimeOutSocket);
            }
        } else {
            if (arguments != null && arguments.size() > 0) {
                return getRequest(mPath, arguments, "POST",
                        mTimeOutConnection, mTimeOutSocket);
            } else {
                return getRequest(mPath, arguments, "GET",
                        mTimeOutConnection, mTimeOutSocket);
            }
        }

    }

    /**
     * Caller-chosen method with the local timeouts.
     */
    public HttpURLConnection getRequest(String mPath,
                                        HashMap<String, Object> arguments, String requestMethod) {
        return getRequest(mPath, arguments, requestMethod, mTimeOutConnection,
                mTimeOutSocket);

    }

    /**
     * Caller-chosen method; isInternet picks which timeout pair to use.
     */
    public HttpURLConnection getRequest(String mPath,
                                        HashMap<String, Object> arguments, String requestMethod,
                                        boolean isInternet) {
        if (isInternet) {
            return getRequest(mPath, arguments, requestMethod,
                    mInternetTimeOutConnection, mInternetTimeOutSocket);
        } else {
            return getRequest(mPath, arguments, requestMethod,
                    mTimeOutConnection, mTimeOutSocket);
        }
    }

    public HttpURLConnection getRequest(String mPath,
                                        HashMap<String, Object> arguments, String requestMethod,
                                        int timeOutConnection, int timeOutSocket) {
        URL url;
        HttpURLConnection httpURLConnection = null;
        try {
            url = new URL(mPath);
            // setFollowRedirects is static in HttpURLConnection, so this also applies to every
            // connection created afterwards in the process.
            HttpURLConnection.setFollowRedirects(false);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.addRequestProperty("Authorization", "basic "
                    + BASE64_AUTH);
            httpURLConnection.addRequestProperty("Auth-Type", "client");
            // Converts seconds to milliseconds, for example 5 to 5000.
            httpURLConnection.setConnectTimeout(timeOutConnection * 1000);
            httpURLConnection.setReadTimeout(timeOutSocket * 1000);
            httpURLConnection.setRequestMethod(requestMethod);// GET ..
            httpURLConnection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            httpURLConnection.setRequestProperty("Accept-Charset", "utf-8");
            httpURLConnection.setRequestProperty("contentType", "utf-8");
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setDoInput(true);
            // A body is written only when getParams produces non-empty text. Arguments therefore
            // travel in a form-encoded body here, not in the query string.
            if (arguments != null) {// POST 请求参数
                String params = getParams(arguments);
                if (!TextUtils.isEmpty(params)) {
                    httpURLConnection.setDoOutput(true);
                    byte[] mydata = params.toString().getBytes("UTF-8");
                    // Getting the output stream connects implicitly, so the later connect() has
                    // nothing left to do in that case.
                    httpURLConnection.getOutputStream().write(mydata);
                    httpURLConnection.getOutputStream().flush();
                    httpURLConnection.getOutputStream().close();
                }
            }
            httpURLConnection.connect();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return httpURLConnection;
    }

    /**
     * Non-empty data is compressed and POSTed through postRequest. Otherwise the call falls back
     * to getRequest, where the method depends on the arguments.
     */
    public HttpURLConnection getRequest2(String mPath,
                                         HashMap<String, Object> arguments, String data, boolean isInternet) {
        if (data != null && !data.isEmpty()) {
            if (isInternet) {
                return postRequest(mPath, arguments, "POST", data, mInternetTimeOutConnection, mInternetTimeOutSocket);
            } else {
                return postRequest(mPath, arguments, "POST", data, mTimeOutConnection, mTimeOutSocket);
            }
        } else {
            return getRequest(mPath, arguments, isInternet);
        }
    }

    private HttpURLConnection postRequest(String path, HashMap<String, Object> arguments, String requestMethod,
                                          String data, int timeOutConnection, int timeOutSocket) {
        HttpURLConnection conn = null;
        // Only reached from getRequest2 with non-empty data; the compressed byte length also sets
        // Content-Length below.
        byte[] arr = ZipUtil.enCompressionToByte(data);

        String requestUrl = path;

        // Here the arguments go into the query string, because the body is reserved for the
        // compressed data.
        if (arguments != null && arguments.size() > 0) {
            requestUrl = requestUrl + "?" + getParams(arguments);
        }

        try {
            URL url = new URL(requestUrl);

            HttpURLConnection.setFollowRedirects(false);
            conn = (HttpURLConnection) url.openConnection();
            conn.addRequestProperty("Authorization", "basic " + BASE64_AUTH);
            conn.addRequestProperty("Auth-Type", "client");
            conn.setConnectTimeout(timeOutConnection * 1000);
            conn.setReadTimeout(timeOutSocket * 1000);
            conn.setRequestMethod(requestMethod);
            conn.setRequestProperty("Content-Type", "application/octet-stream; charset=UTF-8");
            conn.setRequestProperty("Content-Length", String.valueOf(arr.length));
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // The connection opens before the body is written; the caller then reads the reply
            // from the returned connection.
            conn.connect();
            conn.getOutputStream().write(arr);


        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return conn;
    }

    /**
     * Joins the entries as key=value pairs separated by "&", trimming each key and value with no
     * further escaping. Order follows HashMap iteration, so {name=a, enable=true} may come out as
     * "name=a&enable=true" or the reverse. An empty map gives "", and a null key or value throws.
     */
    public String getParams(HashMap<String, Object> arguments) {
        StringBuilder params = new StringBuilder();
        if (arguments.size() == 1) {
            Set<Map.Entry<String, Object>> entries = arguments.entrySet();
            Iterator<Map.Entry<String, Object>> it = entries.iterator();
            while (it.hasNext()) {
                Map.Entry<String, Object> entry = it.next();
                params.append(entry.getKey().toString().trim())
                        .append("=")
                        .append(entry.getValue().toString().trim());
            }
        } else if (arguments.size() > 1) {
            Set<Map.Entry<String, Object>> entries = arguments.entrySet();
            Iterator<Map.Entry<String, Object>> it = entries.iterator();
            while (it.hasNext()) {
                Map.Entry<String, Object> entry = it.next();
                // Only the first pair is written without a leading "&".
                if (params.toString().isEmpty()) {
                    params.append(entry.getKey().toString().trim())
                            .append("=")
                            .append(entry.getValue().toString().trim());
                }else {
                    params.append("&")
                            .append(entry.getKey().toString().trim())
                            .append("=")
                            .append(entry.getValue().toString().trim());
                }
            }

        }

        String rt = params.toString();
        params.setLength(0);

        // Logs the full parameter string, values included, at debug level.
        Log.d("HttpRest params", "params:" + rt);
        return rt;
    }

    /**
     * Reads in 1024-byte chunks until end of stream, then decodes all the bytes at once as UTF-8,
     * so multi-byte characters split across chunks stay intact. An IOException returns "" and
     * drops anything already read. The stream is not closed here.
     */
    public String transform(InputStream in) {
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] data = null;
        String retValue = "";
        try {
            while ((len = in.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            data = baos.toByteArray();
            retValue = new String(data, 0, data.length, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return retValue;
    }

    // 参数按 key, value, key, value ... 成对传入
    public HashMap<String, Object> createStringArguments(Object... objs) {
        // For input ("name", "a", "enable"), the first pair is stored, then reading objs[3] throws
        // out of bounds; the exception is printed and {name=a} is returned. A non-String key
        // throws ClassCastException in the same way. A repeated key keeps its last value.
        HashMap<String, Object> arguments = new HashMap<String, Object>();
        try {
            // i advances twice inside the put call, once for the key and once for the value.
            for (int i = 0; i < objs.length; ) {
                arguments.put((String) objs[i++], objs[i++]);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return arguments;
    }
}
