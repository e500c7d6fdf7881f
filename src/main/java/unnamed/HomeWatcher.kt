package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/**
 * Tells its listener when the user presses the home key or opens the recent apps, from the system's
 * "close system dialogs" broadcast and its reason.
 */
class HomeWatcher {
    interface Listener {
        fun onHomePressed()

        fun onRecentPressed()
    }

    private var context: Context? = null
    private var receiver: BroadcastReceiver? = null

    /** A second call replaces the first registration. */
    fun register(context: Context, listener: Listener) {
        unregister()
        val homeReceiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                when (intent.getStringExtra("reason")) {
                    "homekey" -> listener.onHomePressed()
                    "recentapps" -> listener.onRecentPressed()
                }
            }
        }
        context.registerReceiver(homeReceiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        this.context = context
        this.receiver = homeReceiver
    }

    fun unregister() {
        receiver?.let { context?.unregisterReceiver(it) }
        receiver = null
        context = null
    }
}
