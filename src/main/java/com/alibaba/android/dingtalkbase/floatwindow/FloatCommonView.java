/*
 * Fills the float window's header, content and footer from a FloatDisplayAsyncObject. bindData
 * stores the object and starts three independent loads. Each load hands a DataListener2 to its
 * lazy value, and a null loader or a reported exception binds null, which hides that section. The
 * header shows an optional close icon, then either an icon-font glyph or a URL-loaded image, next
 * to a title. The content block is clickable and shows a lazily loaded title plus up to three
 * fixed lines. The footer shows one action as a single button; two or more are laid out
 * horizontally (up to three) or vertically (up to two). Clicks can dismiss the window through the
 * FloatWindowController singleton.
 */
package com.alibaba.android.dingtalkbase.floatwindow;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.android.dingtalkbase.widgets.EllipsizedAutoTranslateTextView;
import com.alibaba.android.dingtalkbase.widgets.popup.Orientation;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;

import java.util.List;

import unnamed.DataListener2;
import unnamed.DingtalkBase;
import unnamed.FloatWindowController;
import unnamed.LazyValue;
import unnamed.ResourceIds14;

public class FloatCommonView extends FloatBaseView {
    /**
     * Line limit applied to the title and both content lines on every bindContent.
     */
    private final int defaultMaxLines = 2;
    /**
     * Read only in bindContent, so a new limit set later shows only on the next bind.
     */
    private int subTitleMaxLines = defaultMaxLines;
    private IconFontTextView bizTypeIcon;
    private ImageView iconView;
    private TextView bizTypeText;
    private IconFontTextView cancelIcon;
    private EllipsizedAutoTranslateTextView titleView;
    private EllipsizedAutoTranslateTextView subtitleView;
    private EllipsizedAutoTranslateTextView content1View;
    private EllipsizedAutoTranslateTextView content2View;
    private LinearLayout contentLayout;
    private LinearLayout horizontalActionLayout;
    private TextView horizontalAction1;
    private TextView horizontalAction2;
    private TextView horizontalAction3;
    private FrameLayout footerLayout;
    private TextView singleActionView;
    /**
     * Set by bindData; if null, none of the three loads starts and the views keep their previous
     * state.
     */
    private FloatDisplayAsyncObject displayObject;
    private LinearLayout verticalActionLayout;
    private TextView verticalAction1;
    private TextView verticalAction2;


    public FloatCommonView(Context context) {
        super(context);
    }


    public FloatCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatCommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes effect the next time content is bound, not on views already showing text.
     */
    public void setSubTitleMaxLines(int lines){
        this.subTitleMaxLines = lines;
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds14.layout.layout_float_view;
    }

    @Override
    protected void findViews() {
        // Runs from the base constructor before this class's field initializers. The view fields
        // have no initializers, so the values stored here survive.
        iconView = (ImageView) findViewById(ResourceIds14.id.iv_icon);
        bizTypeIcon = (IconFontTextView) findViewById(ResourceIds14.id.iv_biz_type);
        cancelIcon = (IconFontTextView) findViewById(ResourceIds14.id.iv_notify_cancel);
        bizTypeText = (TextView) findViewById(ResourceIds14.id.tv_biz_type);
        contentLayout = (LinearLayout) findViewById(ResourceIds14.id.ll_content);
        titleView = (EllipsizedAutoTranslateTextView) findViewById(ResourceIds14.id.tv_notify_title);
        subtitleView = (EllipsizedAutoTranslateTextView) findViewById(ResourceIds14.id.tv_notify_subtitle);
        content1View = (EllipsizedAutoTranslateTextView) findViewById(ResourceIds14.id.tv_notify_content_1);
        content2View = (EllipsizedAutoTranslateTextView) findViewById(ResourceIds14.id.tv_notify_content_2);
        footerLayout = (FrameLayout) findViewById(ResourceIds14.id.fl_footer);
        singleActionView = (TextView) findViewById(ResourceIds14.id.btn_single_action);
        horizontalActionLayout = (LinearLayout) findViewById(ResourceIds14.id.ll_horizontal_action);
        horizontalAction1 = (TextView) findViewById(ResourceIds14.id.tv_horizontal_action_1);
        horizontalAction2 = (TextView) findViewById(ResourceIds14.id.tv_horizontal_action_2);
        horizontalAction3 = (TextView) findViewById(ResourceIds14.id.tv_horizontal_action_3);
        verticalActionLayout = (LinearLayout) findViewById(ResourceIds14.id.ll_vertical_action);
        verticalAction1 = (TextView) findViewById(ResourceIds14.id.tv_vertical_action_1);
        verticalAction2 = (TextView) findViewById(ResourceIds14.id.tv_vertical_action_2);
    }

    /**
     * Nothing extra is needed once the views are found; all binding happens in bindData.
     */
    @Override
    protected void onViewsReady() {

    }

    @Override
    public void bindData(FloatDisplayAsyncObject floatDisplayAsyncObject) {
        // The object is stored before the three loads start, because each load reads it.
        this.displayObject = floatDisplayAsyncObject;
        // This calls this class's private initView, which loads the header; it is unrelated to the
        // base class's private initView that inflated the layout.
        initView();
        loadContent();
        loadFooter();
    }


    private void initView() {
        // With no data object, the header views keep whatever visibility the layout or an earlier
        // bind gave them.
        if (displayObject != null) {
            LazyValue<FloatDisplayAsyncObject.HeaderInfo> headerLoadHolder = displayObject.getHeaderLoader();
            if (headerLoadHolder == null) {
                bindHeader(null);
            } else {
                // When the header arrives depends on the LazyValue delivering it; this listener
                // only binds what it is handed.
                headerLoadHolder.deliverTo(new DataListener2() {
                    @Override
                    public void onDataReceived(Object data) {
                        onHeaderLoaded((FloatDisplayAsyncObject.HeaderInfo) data);
                    }

                    public void onHeaderLoaded(FloatDisplayAsyncObject.HeaderInfo headerInfo) {
                        bindHeader(headerInfo);
                    }

                    @Override
                    public void onProgress(Object data, int progress) {

                    }

                    @Override
                    public void onException(String errorCode, String errorMessage) {
                        // A load failure is treated like a missing header: every header view is
                        // hidden.
                        bindHeader(null);
                    }
                });
            }
        }

    }

    private void bindHeader(FloatDisplayAsyncObject.HeaderInfo headerInfo) {
        // showAction defaults to true, so a header shows the close icon unless that flag is
        // cleared.
        if (headerInfo != null && headerInfo.isShowAction()) {
            cancelIcon.setVisibility(VISIBLE);
            cancelIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    FloatWindowController.getInstance().dismissFloatWindow();
                }
            });
        } else {
            cancelIcon.setVisibility(GONE);
        }

        // With no header, the close icon was already hidden above, so the whole header row is
        // empty.
        if (headerInfo == null) {
            bizTypeIcon.setVisibility(GONE);
            bizTypeText.setVisibility(GONE);
            iconView.setVisibility(GONE);
        } else if (headerInfo.getIconResId() > 0) {
            bizTypeIcon.setVisibility(VISIBLE);
            iconView.setVisibility(GONE);
            try {
                // setText with an int looks up a string resource, so an id that is not a string
                // throws; the catch logs it and continues.
                bizTypeIcon.setText(headerInfo.getIconResId());
                bizTypeIcon.setTextColor(headerInfo.getIconColor());
            } catch (Exception e) {
                e.printStackTrace();
            }
            bizTypeText.setVisibility(VISIBLE);
            bizTypeText.setText(headerInfo.getTitle());
            try {
                bizTypeText.setTextColor(headerInfo.getTitleColor());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            bizTypeIcon.setVisibility(GONE);
            iconView.setVisibility(VISIBLE);
            // Gets the shared image loader under the "IMAGE" key for each bind rather than holding
            // it in a field.
            ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
            // The icon URL first passes through convertMediaId; a null URL stays null.
            imageMagician.setImageDrawable(iconView, convertMediaId(headerInfo.getIconUrl()), null);
            bizTypeText.setVisibility(VISIBLE);
            bizTypeText.setText(headerInfo.getTitle());
            try {
                bizTypeText.setTextColor(headerInfo.getTitleColor());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadContent() {
        if (displayObject != null) {
            LazyValue<FloatDisplayAsyncObject.ContentInfo> contentLoadHolder = displayObject.getContentLoader();
            if (contentLoadHolder == null) {
                bindContent(null);
            } else {
                contentLoadHolder.deliverTo(new DataListener2() {
                    @Override
                    public void onDataReceived(Object data) {
                        onContentLoaded((FloatDisplayAsyncObject.ContentInfo) data);
                    }

                    public void onContentLoaded(FloatDisplayAsyncObject.ContentInfo contentInfo) {
                        bindContent(contentInfo);
                    }

                    @Override
                    public void onProgress(Object data, int progress) {

                    }

                    @Override
                    public void onException(String errorCode, String errorMessage) {
                        bindContent(null);
                    }
                });

            }
        }
    }

    private void bindContent(FloatDisplayAsyncObject.ContentInfo contentInfo) {
        // A missing or failed content load hides the block and removes its click handler, so a
        // click from an earlier bind can no longer fire.
        if (contentInfo == null) {
            contentLayout.setVisibility(GONE);
            contentLayout.setOnClickListener(null);
        } else {
            contentLayout.setVisibility(VISIBLE);
            contentLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The caller's listener runs first, then the window is dismissed even when no
                    // listener is set.
                    if (contentInfo.getClickListener() != null) {
                        contentInfo.getClickListener().onClick(v);
                    }
                    FloatWindowController.getInstance().dismissFloatWindow();
                }
            });
            // Line limits are reset on every bind, so a changed subTitleMaxLines takes effect
            // here.
            titleView.setMaxLines(defaultMaxLines);
            subtitleView.setMaxLines(subTitleMaxLines);
            content1View.setMaxLines(defaultMaxLines);
            content2View.setMaxLines(defaultMaxLines);
            // The title arrives through its own lazy value, separately from the subtitle and
            // content lines set below.
            LazyValue<SpannableString> titleLoadHolder = contentInfo.getTitleLoader();
            if (titleLoadHolder == null) {
                setTextOrHide(titleView, null);
            } else {
                titleLoadHolder.deliverTo(new DataListener2() {

                    @Override
                    public void onDataReceived(Object data) {
                        onTitleLoaded((SpannableString) data);
                    }

                    public void onTitleLoaded(SpannableString spannableString) {
                        setTextOrHide(titleView, spannableString);
                    }

                    @Override
                    public void onProgress(Object data, int progress) {

                    }

                    @Override
                    public void onException(String errorCode, String errorMessage) {
                        setTextOrHide(titleView, null);
                    }
                });
            }

            // The subtitle and both content lines are plain values and are shown or hidden right
            // away.
            setTextOrHide(subtitleView, contentInfo.getSubTitle());
            setTextOrHide(content1View, contentInfo.getContent1());
            setTextOrHide(content2View, contentInfo.getContent2());
        }
    }

    private void setTextOrHide(EllipsizedAutoTranslateTextView textView, SpannableString text) {
        if (textView != null) {
            // Empty covers both null and zero length; the text is cleared before hiding so old
            // text does not linger.
            if (TextUtils.isEmpty(text)) {
                textView.setTextWithTransact("");
                textView.setVisibility(GONE);
            } else {
                textView.setVisibility(VISIBLE);
                textView.setTextWithTransact(text);
            }
        }
    }

    private void loadFooter() {
        if (displayObject != null) {
            LazyValue<FloatDisplayAsyncObject.FooterInfo> footerLoader = displayObject.getFooterLoader();
            if (footerLoader == null) {
                bindFooter(null);
            } else {
                footerLoader.deliverTo(new DataListener2() {
                    @Override
                    public void onDataReceived(Object data) {
                        onFooterLoaded((FloatDisplayAsyncObject.FooterInfo) data);
                    }

                    public void onFooterLoaded(FloatDisplayAsyncObject.FooterInfo footerInfo) {
                        bindFooter(footerInfo);
                    }

                    @Override
                    public void onProgress(Object data, int progress) {

                    }

                    @Override
                    public void onException(String errorCode, String errorMessage) {
                        bindFooter(null);
                    }


                });
            }
        }
    }

    private void bindFooter(FloatDisplayAsyncObject.FooterInfo footerInfo) {
        // A null footer, a null list or an empty list all hide the whole footer.
        if (footerInfo == null || footerInfo.getActions() == null || footerInfo.getActions().isEmpty()) {
            footerLayout.setVisibility(GONE);
        } else {
            footerLayout.setVisibility(VISIBLE);
            List<FloatDisplayAsyncObject.ActionItem> actions = footerInfo.getActions();
            // One action uses the single button and hides both multi-action layouts.
            if (actions.size() == 1) {
                horizontalActionLayout.setVisibility(GONE);
                verticalActionLayout.setVisibility(GONE);
                bindAction(singleActionView, actions.get(0));
            } else if (footerInfo.getOrientation() == Orientation.HORIZONTAL) {
                horizontalActionLayout.setVisibility(VISIBLE);
                verticalActionLayout.setVisibility(GONE);
                singleActionView.setVisibility(GONE);
                bindAction(horizontalAction1, actions.get(0));
                bindAction(horizontalAction2, actions.get(1));
                // With exactly two actions the third slot is bound with null, which hides it;
                // actions past the third are not shown.
                bindAction(horizontalAction3, actions.size() >= 3 ? actions.get(2) : null);
            } else {
                verticalActionLayout.setVisibility(VISIBLE);
                horizontalActionLayout.setVisibility(GONE);
                singleActionView.setVisibility(GONE);
                // Vertical layout has two slots, e.g. four actions are cut to the first two.
                if (actions.size() > 2) {
                    actions = actions.subList(0, 2);
                }
                bindAction(verticalAction1, actions.get(0));
                bindAction(verticalAction2, actions.get(1));
            }


        }
    }

    private void bindAction(TextView view, final FloatDisplayAsyncObject.ActionItem actionItem) {
        if (view != null) {
            // A null item or empty text hides the slot, so that slot's earlier listener cannot be
            // clicked.
            if (actionItem == null || TextUtils.isEmpty(actionItem.getText())) {
                view.setVisibility(GONE);
            } else {
                // BLUE_BUTTON and WHITE_BUTTON set background drawables; any other style,
                // including the LINK default, gets a plain transparent background colour.
                if (actionItem.getStyle() == FloatDisplayAsyncObject.ActionStyle.BLUE_BUTTON) {
                    view.setTextColor(DingtalkBase.getInstance().getApplication().getResources().getColor(ResourceIds14.color.ui_common_level1_white_text_color));
                    view.setBackgroundResource(ResourceIds14.drawable.ui_common_level1_button_bg);
                } else if (actionItem.getStyle() == FloatDisplayAsyncObject.ActionStyle.WHITE_BUTTON) {
                    view.setTextColor(DingtalkBase.getInstance().getApplication().getResources().getColor(ResourceIds14.color.ui_common_theme_text_color));
                    view.setBackgroundResource(ResourceIds14.drawable.ui_common_level3_button_bg);
                } else {
                    view.setTextColor(DingtalkBase.getInstance().getApplication().getResources().getColor(ResourceIds14.color.ui_common_theme_text_color));
                    view.setBackgroundColor(DingtalkBase.getInstance().getApplication().getResources().getColor(ResourceIds14.color.ui_common_transparent_cell_bg_color));
                }
                view.setVisibility(VISIBLE);
                view.setText(actionItem.getText());
                // The listener is replaced on each bind, so only the latest item's handler runs.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionItem.getClickListener() != null) {
                            actionItem.getClickListener().onClick(v);
                        }
                        // dismissOnClick defaults to true, so an action closes the window after
                        // its listener unless that flag is cleared.
                        if (actionItem.isDismissOnClick()) {
                            FloatWindowController.getInstance().dismissFloatWindow();
                        }
                    }
                });
            }
        }

    }

    private String convertMediaId(String icon) {
        String iconUrl = icon;
        // Null passes through unchanged.
        if (icon == null) {
            iconUrl = null;
        } else {
            // If encoding fails, the exception is logged and the original string is returned,
            // because iconUrl started as the input.
            try {
                iconUrl = MediaIdManager.transferTo(icon, true);
            } catch (MediaIdEncodingException e) {
                e.printStackTrace();
            }
        }
        return iconUrl;
    }


}
