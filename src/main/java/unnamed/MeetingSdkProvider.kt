/*
 * Holds the shared meeting HTTP clients and weak references to the current and previous meeting
 * managers. Clients are built on first request with the platform trust store, 10-second timeouts
 * and connection retries, and the pre-release variant adds fixed DNS entries. Assigning
 * meetingManager moves the manager it replaces into lastMeetingManager.
 */
package unnamed

import android.text.TextUtils
import java.lang.ref.WeakReference
import java.net.InetAddress
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlin.reflect.KProperty
import okhttp3.Dns
import okhttp3.OkHttpClient

/**
 * 会议SDK提供者
 */
object MeetingSdkProvider {
    private var preClient: OkHttpClient? = null
    private var defaultClient: OkHttpClient? = null

    /**
     * 会议管理器
     */
    var meetingManager: MeetingManager2? by MeetingManagerRef()

    /**
     * 上一场会议管理器
     */
    var lastMeetingManager: MeetingManager2? by LastMeetingManagerRef()

    /**
     * The flag matters only on the first call; afterwards the cached client is returned whatever
     * pre is. If defaultClient already exists, the new client starts from its settings.
     */
    fun getPreClient(pre: Boolean): OkHttpClient? {
        if (preClient == null) {
            preClient = buildClient(usePre = pre, client = defaultClient)
        }
        return preClient
    }

    /**
     * Prefers defaultClient, then preClient, so once a pre-release client exists it is handed out
     * here; only when neither exists is a plain client built and cached.
     */
    fun getDefaultClient(): OkHttpClient? {
        return when {
            defaultClient != null -> defaultClient
            preClient != null -> preClient
            else -> {
                if (defaultClient == null) {
                    defaultClient = buildClient(usePre = false, client = null)
                }
                defaultClient
            }
        }
    }

    private fun buildClient(usePre: Boolean,
                            client: OkHttpClient?): OkHttpClient {
        val trustManagers = defaultTrustManagers()
        // Starting from an existing client keeps its settings, and the options set below then
        // override them.
        val builder = client?.newBuilder() ?: OkHttpClient.Builder()
        if (usePre) {
            val hosts = mapOf<String, String>(
                "conference.example" to "203.0.113.10",
                "conference-rtc.example" to "203.0.113.11",
                "conference-client.example" to "203.0.113.10",
                "conference-cm.example" to "203.0.113.10"
            )
            // Listed host names resolve to their fixed addresses; any other name goes to system
            // DNS.
            builder.dns(object : Dns {
                override fun lookup(hostname: String): List<InetAddress> {
                    val domain = hosts.get(hostname)
                    return if (!TextUtils.isEmpty(domain)) {
                        InetAddress.getAllByName(domain).toList()
                    } else {
                        Dns.SYSTEM.lookup(hostname)
                    }
                }
            })
        }
        var ssfFactory: SSLSocketFactory? = null
        try {
            // Uses the default trust managers, so server certificates are checked against the
            // platform store.
            val sslContext = SSLContext.getInstance("TLS")
            sslContext.init(null, trustManagers, SecureRandom())
            ssfFactory = sslContext.socketFactory
        } catch (e: GeneralSecurityException) {
        }
        return builder
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .followRedirects(true)
            .sslSocketFactory(ssfFactory!!, trustManagers[0])
            .build()
    }

    /**
     * 证书管理器
     */
    private fun defaultTrustManagers(): Array<X509TrustManager> {
        // Passing a null KeyStore makes the factory use the platform's default certificates.
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        return factory.trustManagers.filterIsInstance<X509TrustManager>().toTypedArray()
    }

    /**
     * Holds the manager weakly, so the getter returns null once nothing else keeps it alive.
     */
    private class MeetingManagerRef {
        private var ref: WeakReference<MeetingManager2>? = null

        operator fun getValue(holder: MeetingSdkProvider, property: KProperty<*>): MeetingManager2? {
            return ref?.get()
        }

        operator fun setValue(holder: MeetingSdkProvider, property: KProperty<*>, impl: MeetingManager2?) {
            // Runs before the new value is stored, so the outgoing manager, or null if it was
            // collected, becomes lastMeetingManager; setting null still records the old one.
            lastMeetingManager = ref?.get()

            ref = if (impl != null) WeakReference<MeetingManager2>(impl) else null
        }
    }

    private class LastMeetingManagerRef {
        private var ref: WeakReference<MeetingManager2>? = null

        operator fun getValue(holder: MeetingSdkProvider, property: KProperty<*>): MeetingManager2? {
            return ref?.get()
        }

        operator fun setValue(holder: MeetingSdkProvider, property: KProperty<*>, impl: MeetingManager2?) {
            ref = if (impl == null) null else WeakReference<MeetingManager2>(impl)
        }
    }
}
