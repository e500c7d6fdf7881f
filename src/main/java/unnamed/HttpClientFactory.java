/*
 * Builds an Apache HttpClient over a thread-safe pooled connection manager, with HTTP/1.1, fixed
 * timeouts, pool limits and schemes for plain HTTP and for HTTPS on port 443. createSchemeRegistry
 * supplies the plain-text schemes, and createHttpClient adds HTTPS before handing the registry to
 * the connection manager. createHttpClient is synchronized, so concurrent callers build their
 * clients one at a time.
 */
package unnamed;

import org.apache.http.HttpVersion;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public final class HttpClientFactory {
	private static String TAG = "HttpClientWithCer";
	/**
	 * 创建一个httpClient。
	 * @return 创建失败时返回 null
	 */
	public static synchronized DefaultHttpClient createHttpClient(){
		// Stays null if any step throws, and that null is what the method then returns.
		DefaultHttpClient httpClient = null;
		try {
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
			// Default charset for entity content when none is declared.
			HttpProtocolParams.setContentCharset(httpParams, "ISO-8859-1");
			// Requests with a body send Expect: 100-continue first and wait for the server to
			// accept.
			HttpProtocolParams.setUseExpectContinue(httpParams, true);
			// Waits at most 10 s for a free pooled connection before failing.
			ConnManagerParams.setTimeout(httpParams, 10000);/*get conn from pool */
			ConnManagerParams.setMaxTotalConnections(httpParams, 40);/* 最大的连接数目 */
			// With 40 connections in total and 10 per route, at most four hosts can use their full
			// per-route share at once.
			ConnManagerParams.setMaxConnectionsPerRoute(httpParams, 
					new ConnPerRouteBean(10));/* 每个路由的最大连接数 */
			// 30 s to establish a connection; the next line allows 60 s of waiting for data once
			// connected.
			HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
			HttpConnectionParams.setSoTimeout(httpParams, 60000);
			
			SchemeRegistry schemeRegistry = createSchemeRegistry();
			
			// The library's default SSL factory, with host names checked by its browser-compatible
			// verifier.
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			
			// HTTPS is added on top of the plain HTTP schemes from createSchemeRegistry.
			schemeRegistry.register(new Scheme("https", sf, 443));
			// One pooled manager shares connections across threads using the params and schemes
			// above.
			ThreadSafeClientConnManager clientManager = 
					new ThreadSafeClientConnManager(httpParams, schemeRegistry);
			
			httpClient = new DefaultHttpClient(clientManager, httpParams);
		} catch (Exception e) {
			// Errors are only logged, so callers get null and must check for it.
			Logger8.d(TAG, "error msg:" + e.getMessage());
		}
		
		return httpClient;
	}

	/**
	 * Creates the registry for plain-text HTTP; a failure while registering is logged, and the
	 * registry is returned with whatever was added.
	 */
	private static SchemeRegistry createSchemeRegistry(){
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		try {
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 9080));

		} catch (Exception e) {
			Logger8.d(TAG, "error msg " + e.getMessage());
		}
		return schemeRegistry;
	}

}
