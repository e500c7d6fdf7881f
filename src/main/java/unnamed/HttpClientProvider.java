package unnamed;

import org.apache.http.client.HttpClient;

/**
 * Class for providing HTTP clients.
 */
public abstract class HttpClientProvider {
	/**
	 * Get an http client
	 * 
	 * @return an HttpClient
	 */
	public abstract HttpClient getHttpClient();
}
