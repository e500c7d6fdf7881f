/*
 * Sends one HTTP GET or POST synchronously on the calling thread and reports the result through
 * the callback. Parameters are form-encoded once and put in the query string for GET or in the
 * body for POST; the caller's headers are applied, and the whole response body is read as text.
 * Failures map to codes: -602 for a malformed URL, -603 for I/O errors and -601 for anything else.
 * The finally block releases the streams and the connection on every path.
 */
package unnamed;

import com.alibaba.android.dtencrypt.DTHttpRequestProxy;
import com.alibaba.doraemon.utils.IOUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class HttpRequestSender {
    public static void sendHttpRequest(String u, String reqMethod, Map<String, String> headers, Map<String, String> params, DTHttpRequestProxy.DTHttpRequestCallback callback) {
        URL url;
        HttpURLConnection connection = null;
        InputStream is = null;
        OutputStream os = null;
        String response = "";
        StringBuilder paramsStrBuilder = new StringBuilder();
        String paramStr = "";

        try {
            if (!"GET".equals(reqMethod) && !"POST".equals(reqMethod)) {
                if (callback != null) {
                    callback.onFail(-601, "method unknown");
                }
            }
            // Each key and value is URL-encoded as UTF-8 and the pairs are joined with "&", with
            // the substring cutting off the trailing separator: {a: "1 2", b: "x"} gives
            // "a=1+2&b=x", in the map's iteration order.
            if (params != null) {
                for (Iterator i = params.keySet().iterator(); i.hasNext(); ) {
                    String key = (String) i.next();
                    paramsStrBuilder.append(URLEncoder.encode(key, "utf-8"));
                    paramsStrBuilder.append("=");
                    paramsStrBuilder.append(URLEncoder.encode(params.get(key), "utf-8"));
                    paramsStrBuilder.append("&");
                }
                paramStr = paramsStrBuilder.substring(0,paramsStrBuilder.length()-1);
                if ("GET".equals(reqMethod)) {
                    u = u + "?" + paramStr;
                }

            }

            // The explicit UrlStreamHandler makes openConnection go through that handler instead
            // of the default one for the scheme.
            url = new URL(null, u, new UrlStreamHandler());
            connection = (HttpURLConnection)url.openConnection();

            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod(reqMethod);
            if (headers != null) {
                for (Iterator i = headers.keySet().iterator(); i.hasNext(); ) {
                    String headerName = (String) i.next();
                    connection.setRequestProperty(headerName, headers.get(headerName));
                }
            }
            // Set after the caller's headers, so this value replaces a caller entry under the same
            // key, and it is sent for GET requests as well.
            connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
            os = connection.getOutputStream();

            if ("POST".equals(reqMethod) && params != null) {
                os.write(paramStr.getBytes("utf-8"));
            }
            // Flushing before getInputStream completes the request. getInputStream then waits for
            // the response and throws for an HTTP error status, which ends up in the -603 branch.
            os.flush();
            is = connection.getInputStream();
            // Reads with the platform default charset and ends every line with \n, so a body "ok"
            // arrives as "ok\n" and an empty body as an empty string.
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader bufferReader = new BufferedReader(isr);
            String result = null;
            while ((result = bufferReader.readLine()) != null){
                response += result + "\n";
            }
            if (callback != null) {
                callback.onSuccess(response);
            }

        } catch (MalformedURLException e) {
            if (callback != null) {
                callback.onFail(-602, "url malformed");
            }
            e.printStackTrace();
        } catch (IOException e) {
            if (callback != null) {
                callback.onFail(-603, "io exception");
            }
            e.printStackTrace();
        } catch (Throwable t) {
            if (callback != null) {
                callback.onFail(-601, "method unknown");
            }
            t.printStackTrace();
        } finally {
            IOUtils.close(is);
            IOUtils.close(os);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

}
