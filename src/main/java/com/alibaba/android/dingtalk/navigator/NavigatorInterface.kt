/*
 * Declares the navigation entry points as an abstract component. Callers fetch a concrete
 * implementation through interfaceImpl and then open file, home or web pages, or hand it a URI to
 * route. The home activity's scheme and name are passed in through setters, and the scheme is read
 * back through getHomeActivitySchemeUri on the implementation.
 */
package com.alibaba.android.dingtalk.navigator

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import unnamed.ComponentBase
import unnamed.InterfaceFactory

abstract class NavigatorInterface : ComponentBase() {
    abstract fun nav2FilePage(activity: Activity, pkgName: String, targetAction: String, maxSelection: Int)

    abstract fun nav2HomePage(context: Activity, extras: Bundle)

    abstract fun nav2WebViewPage(activity: Activity, bundle: Bundle)

    abstract fun navigateToNativeFromUrlIfMatch(activity: Activity, uri: Uri, intent: Intent): Boolean

    abstract fun navigateFromUrl(activity: Activity, uri: Uri, intent: Intent): Int

    abstract fun navigateFromUrlInternally(activity: Activity, uri: Uri, bundle: Bundle)

    abstract fun setHomeActivitySchemeUri(scheme: String)

    abstract fun setHomeActivityName(activityName: String)

    abstract fun getHomeActivitySchemeUri(): String

    companion object {
        /**
         * Each read asks InterfaceFactory again and casts the result. The cast throws if the
         * factory returns anything other than a NavigatorInterface.
         */
        @JvmStatic
        val interfaceImpl: NavigatorInterface
            get() = InterfaceFactory.getInstance().createInstance(NavigatorInterface::class.java) as NavigatorInterface
    }
}
