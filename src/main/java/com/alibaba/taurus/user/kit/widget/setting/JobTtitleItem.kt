/*
 * A setting item whose title stub uses a layout that includes a main-job flag. Setting mainJob
 * shows the flag only when it is true; false or null hide it. init looks up the flag view, which
 * the mainJob setter then requires.
 */
package com.alibaba.taurus.user.kit.widget.setting

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.alibaba.dinggov.ui.widget.IconFontImageView
import com.alibaba.taurus.uikit.widget.settingitem.CommonSettingItem
import unnamed.AppResources7

/**
 * JobItem里面的title item
 */
class JobTtitleItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0) : CommonSettingItem(context, attrs, defStyle, defStyleRes) {
    private lateinit var mainJobIndicator: IconFontImageView

    /**
     * The initializer writes the backing field directly, so the setter and its flag lookup do not
     * run during construction.
     */
    var mainJob: Boolean? = false
        set(mainJob) {
            field = mainJob
            // Comparing with true handles null as "not main job" without a !! unwrap.
            if (true == mainJob) {
                mainJobIndicator.visibility = View.VISIBLE
            } else {
                mainJobIndicator.visibility = View.GONE
            }
        }

    init {
        initIndicator()
    }

    /**
     * 跟换 title
     * 新的 title 中添加一个标志物
     */
    override fun setStubLayouts() {
        super.setStubLayouts()
        titleStub.setLayoutResource(AppResources7.layout.job_title_setting_item_title)
    }

    /**
     * 主职标志物
     */
    private fun initIndicator() {
        // The !! throws if the swapped-in title layout does not contain main_job_flag.
        mainJobIndicator = findViewById<IconFontImageView>(AppResources7.id.main_job_flag)!!
    }
}
