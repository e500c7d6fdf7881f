/*
 * Opens a rating page in a web view activity; start builds an intent that carries the URL under
 * loadUrl and the localized rating title under title.
 */
package com.alibaba.alimeeting.uisdk

import android.content.Context
import android.content.Intent

import com.alibaba.alimeeting.uisdk.others.WebViewActivity

/**
 * 评分页
 */
class RatingActivity : WebViewActivity() {
    /**
     * 启动器
     */
    companion object Launcher {
        fun start(context: Context, ratingUrl: String) {
            val intent = Intent(context, RatingActivity::class.java)
            intent.putExtra("loadUrl", ratingUrl)
            intent.putExtra("title", context.getString(R.string.meeting_rating_title))
            context.startActivity(intent)
        }
    }
}
