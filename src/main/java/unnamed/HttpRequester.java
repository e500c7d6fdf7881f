/*
 * Sends one POST request to the configured host followed by a stage path, over plain HTTP or over
 * TLS, and returns an HttpResult with a status and body instead of throwing. Both entry points
 * follow the same order: configure sets method and timeouts, setJsonHeader adds the content type,
 * the connection opens, the optional body is written, and readResponse fills the result. Any
 * exception goes to handleError, which maps three network exception kinds onto ResultCodes values.
 */
package unnamed;

import android.util.Log;

import com.melnorix.pillar.Configuration;
import com.melnorix.pillar.Pillar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * 访问网络请求
 */
@SuppressWarnings("all")
public final class HttpRequester {

    /**
     * 访问Http请求
     */
    public static HttpResult postHttp(String stage, String content) {
        // Starts at status -1 and an empty body, which is what the caller gets if the request is
        // skipped or fails in a way handleError does not map.
        HttpResult baseResult = new HttpResult("");
        Configuration configuration = Pillar.getImpl().getConfiguration();
        String host = configuration.getAdkcHost();
        if (host == null || stage == null) {
            return baseResult;
        }
        HttpURLConnection connection = null;
        OutputStream outputStream = null;
        try {
            Log.d("pillar", "HttpGenerator postHttp to " + host + stage + " with " + content);
            // Host and stage are joined as they are, with no separator added between them.
            URL url = new URL(host + stage);
            // A URL that is not HTTP makes this cast throw ClassCastException, which handleError
            // does not map, so the result stays at -1.
            connection = (HttpURLConnection) url.openConnection();
            // Method, doOutput and timeouts must be set before connect; HttpURLConnection refuses
            // those changes afterwards.
            configure(connection, configuration);
            setJsonHeader(connection);
            connection.connect();
            // With null content no body is written, yet the request is still a POST.
            if (null != content) {
                outputStream = connection.getOutputStream();
                // getBytes uses the platform default charset, and the header sent names no
                // charset.
                outputStream.write(content.getBytes());
                outputStream.flush();
            }
            readResponse(connection, baseResult);
        } catch (Exception e) {
            // handleError overwrites the result only for the exception kinds it knows; any other
            // exception keeps the values already set.
            handleError(e, baseResult);
        } finally {
            IoUtils.closeQuietly(outputStream);
            // 任何异常都不向外抛出，始终返回结果
            return baseResult;
        }
    }

    /**
     * 访问Https请求
     */
    public static HttpResult postHttps(String stage, String content) {
        HttpResult baseResult = new HttpResult("");
        Configuration configuration = Pillar.getImpl().getConfiguration();
        String host = configuration.getAdkcHost();
        if (host == null || stage == null) {
            return baseResult;
        }
        OutputStream outputStream = null;
        HttpsURLConnection connection = null;
        try {
            Log.d("pillar", "HttpGenerator postHttps to " + host + stage + " with " + content);
            // A new SSLContext and socket factory are built on every call; nothing is shared
            // between requests.
            SSLContext sc = SSLContext.getInstance("SSL");
            // 使用系统默认的证书校验
            sc.init(null, null, new SecureRandom());
            SSLSocketFactory factory = sc.getSocketFactory();
            URL url = new URL(host + stage);
            // If the host uses plain http the connection is not an HttpsURLConnection, so this
            // cast fails and the result stays at -1.
            connection = (HttpsURLConnection) url.openConnection();
            // The socket factory must be in place before connect, since the handshake happens
            // there.
            connection.setSSLSocketFactory(factory);
            configure(connection, configuration);
            setJsonHeader(connection);
            connection.connect();
            if (null != content) {
                outputStream = connection.getOutputStream();
                outputStream.write(content.getBytes());
                outputStream.flush();
            }
            readResponse(connection, baseResult);
        } catch (Exception e) {
            handleError(e, baseResult);
        } finally {
            IoUtils.closeQuietly(outputStream);
            // 任何异常都不向外抛出，始终返回结果
            return baseResult;
        }
    }

    /**
     * 配置连接
     */
    private static void configure(HttpURLConnection connection, Configuration configuration) throws IOException {
        if (connection == null) {
            return;
        }
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");
        // A setting of zero or below falls back to 10000 ms; a setting of 3000 gives 3 s to
        // connect and a separate 3 s limit on each read.
        int timeout = configuration.getHttpTimeout();
        if (timeout > 0) {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
        } else {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
        }
    }

    /**
     * 设置JSON头
     */
    private static void setJsonHeader(HttpURLConnection connection) {
        if (connection == null) return;
        connection.addRequestProperty("Content-Type", "application/json");
    }

    /**
     * 读取返回结果
     */
    private static void readResponse(HttpURLConnection connection, HttpResult baseResult) throws IOException {
        // The HTTP code is stored only after the body has been read, so an exception mid-read
        // never leaves a code that looks successful.
        baseResult.statusCode = -1;
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        InputStream is = null;
        // getResponseCode sends the request and waits for the reply; a 204 reads the normal
        // stream, a 404 the error stream.
        int code = connection.getResponseCode();
        // Only 2xx responses read the normal stream. Others read the error stream, which may be
        // null when there is no body.
        if (HttpURLConnection.HTTP_OK <= code && code <= 299) {
            is = connection.getInputStream();
        } else {
            is = connection.getErrorStream();
        }
        if (is == null) {
            baseResult.statusCode = code;
            baseResult.body = "";
            return;
        }
        // readLine drops line endings, so a body with lines "a" and "b" becomes "ab".
        reader = new BufferedReader(new InputStreamReader(is));
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } finally {
            IoUtils.closeQuietly(reader);
            IoUtils.closeQuietly(is);
        }
        baseResult.statusCode = code;
        baseResult.body = sb.toString();
    }

    /**
     * 错误处理
     */
    private static void handleError(Exception ex, HttpResult baseResult) {
        Log.d("pillar", "HttpGenerator:" + ex.getMessage());
        // MalformedURLException and ConnectException are both IOExceptions, so they must be tested
        // first or they would get -781; a SocketTimeoutException is not a ConnectException and
        // ends up as -781.
        if (ex instanceof MalformedURLException) {
            baseResult.statusCode = ResultCodes.RESULT_ERROR_NETWORK_MALFORMED_URL_EXCEPTION;
            baseResult.body = "the url is not valid";
        } else if (ex instanceof ConnectException) {
            baseResult.statusCode = ResultCodes.RESULT_ERROR_NETWORK_TIMEOUT;
            baseResult.body = "cannot connect to server";
        } else if (ex instanceof IOException) {
            baseResult.statusCode = ResultCodes.RESULT_ERROR_NETWORK_IO_EXCEPTION;
            baseResult.body = "can not get data from server";
        }
    }

    /**
     * Its private fields are written directly by HttpRequester; code outside can only read them
     * through the getters.
     */
    public static final class HttpResult {

        private int statusCode = -1;
        private String body = "";

        protected HttpResult() {
        }

        protected HttpResult(String body) {
            this.body = body;
        }

        public final int getStatusCode() {
            return statusCode;
        }

        public final String getBody() {
            return body;
        }
    }
}
