/*
 * Shows a banner for a red packet paid by an enterprise. display checks that the body is a
 * RedPacketsMessageBodyDo, stores it as click data, and then fills the title, the receiver
 * summary, the amount range, the issuer name and the issuer icon. Any other input clears the click
 * data and leaves the views as they were. removeFromParent also clears it, and getClickData
 * returns the body last shown, or null.
 */
package com.alibaba.android.dingtalkim.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.almeto.android.dingtalk.redpackets.base.models.RedPacketsMessageBodyDo;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

import unnamed.RedPacketsHelper;
import unnamed.TextHelper;
import unnamed.AppResources11;

/**
 * 企业付款Banner
 */

public class EnterpriseB2CBannerView extends IMBanner.InnerView {

    // 标题
    private TextView titleView;

    // 摘要1
    private TextView summaryLeftView;

    // 摘要2
    private TextView summaryRightView;

    // 企业付款金额范围
    private TextView amountRangeView;

    // 发放企业名称
    private TextView enterpriseView;

    // 发放企业图标
    private ImageView avatarView;
    /**
     * The body last passed to display; it becomes null after non-matching input or after
     * removeFromParent.
     */
    private Object clickData;
    /**
     * Fetched once per instance from the Doraemon "IMAGE" artifact and used only to load the
     * issuer icon.
     */
    private ImageMagician imageMagician;

    public EnterpriseB2CBannerView(Context context) {
        // Every constructor chains into the three-argument one, so initView runs exactly once.
        this(context, null);
    }

    public EnterpriseB2CBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnterpriseB2CBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // The child views are looked up once here and cached, and display writes into them without
        // null checks.
        titleView = (TextView) findViewById(AppResources11.ViewIds.tv_title);
        summaryLeftView = (TextView) findViewById(AppResources11.ViewIds.tv_summary_left);
        summaryRightView = (TextView) findViewById(AppResources11.ViewIds.tv_summary_right);
        amountRangeView = (TextView) findViewById(AppResources11.ViewIds.tv_amount_range);
        enterpriseView = (TextView) findViewById(AppResources11.ViewIds.tv_enterprise);
        avatarView = (ImageView) findViewById(AppResources11.ViewIds.iv_enterprise);
        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        
        // Uses the touchListener field inherited from IMBanner.InnerView.
        setOnTouchListener(touchListener);
    }

    @Override
    public int getLayout() {
        return AppResources11.LayoutIds.im_enterprise_redpackets_b2c_banner_layout;
    }

    @Override
    public void display(Object bodyDO) {
        if (!(bodyDO instanceof RedPacketsMessageBodyDo)) {
            clickData = null;
            return;
        }
        // The click data is set before any view is updated, so it always matches the body being
        // shown.
        clickData = bodyDO;
        RedPacketsMessageBodyDo enterpriseBodyDO = (RedPacketsMessageBodyDo) bodyDO;
        titleView.setText(enterpriseBodyDO.bannerTitle);
        updateSummary(enterpriseBodyDO);
        // When amountRange is empty, amountRangeView keeps whatever text it had before; otherwise
        // the range is followed by the yuan unit string.
        if (!TextUtils.isEmpty(enterpriseBodyDO.amountRange)) {
            String yuan = getContext().getString(AppResources11.StringIds.dt_red_envelop_unit_yuan);
            amountRangeView.setText(TextHelper.concat(new String[] {enterpriseBodyDO.amountRange, yuan}));
        }
        enterpriseView.setText(RedPacketsHelper.getOrgName(enterpriseBodyDO));
        String avatarMediaId = RedPacketsHelper.getOrgIcon(enterpriseBodyDO);
        // With no icon id the drawable is cleared and the default avatar background is shown;
        // otherwise the icon is loaded by media id over a separate frame background.
        if (TextUtils.isEmpty(avatarMediaId)) {
            avatarView.setImageDrawable(null);
            avatarView.setBackgroundResource(AppResources11.DrawableIds.enterprise_red_packets_default_avatar);
        } else {
            imageMagician.setImageDrawable(avatarView, avatarMediaId, null, 1, false, false, null);
            avatarView.setBackgroundResource(AppResources11.DrawableIds.enterprise_red_packets_avatar_bg);
        }
    }

    private void updateSummary(RedPacketsMessageBodyDo b2cDO) {
        String leftText = "";
        String rightText = "";

        // Null receivers count as zero, so both summary views are set to "".
        int length = b2cDO.receivers == null ? 0 : b2cDO.receivers.length;
        if (length > 0) {
            leftText = RedPacketsHelper.buildReceiverNames(b2cDO, 3);
            // For example, 5 receivers give the count string formatted with "5", while 2 receivers
            // give the plain string with no count; the name builder gets the same threshold of 3.
            if (length > 3) {
                rightText = getContext().getString(AppResources11.StringIds.dt_redenvelop_enterprise_receiver_size_at,
                        String.valueOf(length));
            } else {
                rightText = getContext().getString(AppResources11.StringIds.dt_redenvelop_enterprise_receiver_size);
            }
        }
        summaryLeftView.setText(leftText);
        summaryRightView.setText(rightText);
    }

    @Override
    public void removeFromParent() {
        // Only the click data is dropped; the views keep their content.
        clickData = null;
    }

    @Override
    protected Object getClickData() {
        return clickData;
    }
}
