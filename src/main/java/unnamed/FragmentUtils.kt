/*
 * Adds a fragment to an activity under a tag from any thread. Nothing happens if either argument
 * is null, the activity is finishing, or the fragment is already added.
 */
package unnamed

import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.text.TextUtils

fun addFragmentSafely(
        activity: FragmentActivity?,
        fragment: Fragment?,
        tag: String
) {
    if (activity == null || fragment == null) return

    // An empty tag gets a name built from the class, so a fragment of class Foo is added as
    // "fragment_Foo".
    val showTag = if (TextUtils.isEmpty(tag)) {
        "fragment_${fragment.javaClass.simpleName}"
    } else {
        tag
    }

    // Off the main thread, the finishing and added checks run inside the posted block, so they
    // test the state at the moment the transaction actually runs. The commit is allowed after
    // state saving, so it does not throw then.
    if (Looper.myLooper() != Looper.getMainLooper()) {
        activity.runOnUiThread {
            if (activity.isFinishing || fragment.isAdded) return@runOnUiThread
            activity.supportFragmentManager.beginTransaction().run {
                add(fragment, showTag)
                commitAllowingStateLoss()
            }
        }
    } else {
        if (activity.isFinishing || fragment.isAdded) return
        activity.supportFragmentManager.beginTransaction().run {
            add(fragment, showTag)
            commitAllowingStateLoss()
        }
    }
}
