/*
 * Defines an Apache SSLSocketFactory subclass that creates TLS sockets from its own SSLContext,
 * initialised with the default key and trust managers, while hostname checking uses the verifier
 * inherited from the parent class.
 */
package unnamed;

import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class SslUtils  {

	private static String tag = SslUtils.class.getSimpleName();

	// 创建一个使用系统默认证书链校验的SSLSocketFactory
	static final class TrustAllSocketFactory extends SSLSocketFactory {
		SSLContext sslContext;

		public TrustAllSocketFactory(KeyStore keyStore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
			super(keyStore);
			this.sslContext = SSLContext.getInstance("TLS");
			this.sslContext.init(null, null, null);
		}

		@Override
		public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) {
			try {
				SSLSocket sslSocket = (SSLSocket) this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
				try {
					// When the hostname check fails, the socket is closed before the error is
					// rethrown, so no open connection is returned or left open.
					getHostnameVerifier().verify(host, sslSocket);
				} catch (Throwable t) {
					try {
						sslSocket.close();
					} catch (Throwable ignored) {
					}
					throw t;
				}
				return sslSocket;
			} catch (Throwable t) {
				throw sneakyThrow(t);
			}
		}

		@Override
		public final Socket createSocket() {
			try {
				return this.sslContext.getSocketFactory().createSocket();
			} catch (Throwable t) {
				throw sneakyThrow(t);
			}
		}

		/**
		 * Rethrows any Throwable, checked ones included, without declaring it; the
		 * RuntimeException return type only lets callers write throw.
		 */
		private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
			throw (T) t;
		}
	}
}
