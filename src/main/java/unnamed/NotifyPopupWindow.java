/*
 * Shows a notification card at the top of an activity's window. Its header, body and footer of
 * action buttons come from a PopupDisplayAsyncObject, whose parts arrive through lazy holders.
 * show increments a token, inflates the layout once or resets the reused views, and stores the
 * token in a view tag. It then starts the three binds. Every async callback renders only while the
 * tag still equals the token, so results for an earlier show are dropped. Clicking the content
 * area dismisses the card. Clicking an action dismisses it only when that action is enabled.
 */
package unnamed;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.android.dingtalkbase.widgets.EllipsizedAutoTranslateTextView;
import com.alibaba.android.dingtalkbase.widgets.popup.Orientation;
import com.alibaba.android.dingtalkbase.widgets.popup.PopupDisplayAsyncObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;

import java.util.List;

public class NotifyPopupWindow extends DragDismissPopupWindow {
    /**
     * Used as the y offset in showAtLocation with TOP|LEFT gravity, at x 0.
     */
    private final int yOffset = Dimens.dimen15;
    private PopupDisplayAsyncObject displayObject;
    private View floatView;
    private View topPlaceHolder;
    private ImageView iconView;
    private IconFontTextView bizTypeIcon;
    private TextView bizTypeText;
    private IconFontTextView cancelIcon;
    private View topSplitter;
    private LinearLayout contentLayout;
    private EllipsizedAutoTranslateTextView titleView;
    private EllipsizedAutoTranslateTextView subtitleView;
    private EllipsizedAutoTranslateTextView contentText1;
    private EllipsizedAutoTranslateTextView contentText2;
    private FrameLayout footerLayout;
    private TextView singleActionView;
    private LinearLayout horizontalActionLayout;
    private TextView horizontalAction1;
    private TextView horizontalAction2;
    private TextView horizontalAction3;
    private LinearLayout verticalActionLayout;
    private TextView verticalAction1;
    private TextView verticalAction2;
    /**
     * Generation counter for show calls, compared by isCurrentRequest with the tag on bizTypeIcon.
     */
    private long showToken;

    private final int defaultMaxLines = 2;
    /**
     * Line limit the subtitle gets in renderContent; no shown code changes it from
     * defaultMaxLines.
     */
    private int subtitleMaxLines = defaultMaxLines;
    private Activity activity;

    public NotifyPopupWindow(Activity activity) {
        this.activity = activity;
    }

    public void show(PopupDisplayAsyncObject object) {
        // Incremented before the guards, so an aborted show still makes pending callbacks stale.
        // Example: the tag holds 1 and show(null) raises the token to 2 before returning; late
        // results then compare 1 with 2 and are ignored.
        showToken++;
        if (activity == null
                || activity.getWindow() == null
                || activity.getWindow().getDecorView() == null
                || activity.getWindow().getDecorView().getRootView() == null) {
            return;
        }
        this.displayObject = object;
        if (displayObject == null) {
            return;
        }
        // Full screen width and content height, anchored at the top-left of the decor root view.
        setWidth(ToastUtils5.getScreenWidth(DingtalkBase.getInstance().getApplication()));
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(false);
        // The first show inflates the layout. Later shows reuse the tree and clear the texts and
        // listeners of the previous binding before new data arrives.
        if (floatView == null) {
            inflateViews();
        } else {
            resetViews();
        }
        setContentView(floatView);
        // Tagging must happen before bindAll. If a holder delivers during the bind, the tag must
        // already hold the new token, or isCurrentRequest would reject the result.
        tagRequest();
        bindAll();
        View parent = activity.getWindow().getDecorView().getRootView();
        showAtLocation(parent, Gravity.TOP | Gravity.LEFT, 0, yOffset);
    }

    /**
     * Apart from the cancel icon, the visibility of sections and icons is left to the render
     * methods, which set it as their data arrives.
     */
    private void resetViews() {
        subtitleView.setMaxLines(defaultMaxLines);
        bizTypeText.setText(null);
        cancelIcon.setVisibility(View.GONE);
        contentLayout.setOnClickListener(null);

        titleView.setText(null);
        subtitleView.setText(null);
        contentText1.setText(null);
        contentText2.setText(null);

        singleActionView.setOnClickListener(null);
        horizontalAction1.setOnClickListener(null);
        horizontalAction2.setOnClickListener(null);
        horizontalAction3.setOnClickListener(null);
    }

    private void inflateViews() {
        this.floatView = LayoutInflater.from(activity).inflate(R.layout.float_window_notify_type_general_remind_v3, null);

        topPlaceHolder = floatView.findViewById(R.id.v_top_place_holder);
        iconView = (ImageView) floatView.findViewById(R.id.iv_icon);
        bizTypeIcon = (IconFontTextView) floatView.findViewById(R.id.iv_biz_type);
        cancelIcon = (IconFontTextView) floatView.findViewById(R.id.iv_notify_cancel);
        bizTypeText = (TextView) floatView.findViewById(R.id.tv_biz_type);
        topSplitter = floatView.findViewById(R.id.iv_top_splitter);
        contentLayout = (LinearLayout) floatView.findViewById(R.id.ll_content);
        titleView = (EllipsizedAutoTranslateTextView) floatView.findViewById(R.id.tv_notify_title);
        subtitleView = (EllipsizedAutoTranslateTextView) floatView.findViewById(R.id.tv_notify_subtitle);
        contentText1 = (EllipsizedAutoTranslateTextView) floatView.findViewById(R.id.tv_notify_content_1);
        contentText2 = (EllipsizedAutoTranslateTextView) floatView.findViewById(R.id.tv_notify_content_2);
        footerLayout = (FrameLayout) floatView.findViewById(R.id.fl_footer);
        singleActionView = (TextView) floatView.findViewById(R.id.btn_single_action);
        horizontalActionLayout = (LinearLayout) floatView.findViewById(R.id.ll_horizontal_action);
        horizontalAction1 = (TextView) floatView.findViewById(R.id.tv_horizontal_action_1);
        horizontalAction2 = (TextView) floatView.findViewById(R.id.tv_horizontal_action_2);
        horizontalAction3 = (TextView) floatView.findViewById(R.id.tv_horizontal_action_3);
        verticalActionLayout = (LinearLayout) floatView.findViewById(R.id.ll_vertical_action);
        verticalAction1 = (TextView) floatView.findViewById(R.id.tv_vertical_action_1);
        verticalAction2 = (TextView) floatView.findViewById(R.id.tv_vertical_action_2);

    }

    /**
     * Each of the three parts is bound on its own and may render at a different time.
     */
    private void bindAll() {
        bindHeader();
        bindContent();
        bindFooter();
    }

    private void bindHeader() {
        // Without a holder, the empty header is rendered at once. Otherwise both a result and an
        // error go through the token check, and an error renders the empty header.
        LazyValue<PopupDisplayAsyncObject.Header2> headerLoadHolder = displayObject.getHeaderLoadHolder();
        if (headerLoadHolder == null) {
            renderHeader(null);
        } else {
            DataListener2<PopupDisplayAsyncObject.Header2> dataListener2 = new DataListener2<PopupDisplayAsyncObject.Header2>() {

                @Override
                public void onProgress(Object headerData, int progress) {
                    //ignore progress
                }

                @Override
                public void onDataReceived(PopupDisplayAsyncObject.Header2 headerData) {
                    if (isCurrentRequest()) {
                        renderHeader(headerData);
                    }
                }

                @Override
                public void onException(String code, String message) {
                    if (isCurrentRequest()) {
                        renderHeader(null);
                    }
                }

            };
            headerLoadHolder.deliverTo(ArtifactLocator.newCallback(dataListener2, DataListener2.class, activity));
        }
    }

    private void renderHeader(PopupDisplayAsyncObject.Header2 header) {
        // The cancel button appears only for a non-null header whose isVisible is true. Clicking
        // it dismisses the card and records a click event.
        if (header == null || !header.isVisible()) {
            cancelIcon.setVisibility(View.GONE);
        } else {
            cancelIcon.setVisibility(View.VISIBLE);
            cancelIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    StatisticsUtils.trackClickPage("ding_bluepop_cancel_click");
                }
            });
        }

        // Picks one of three layouts: no header hides the icons and the type text; a positive left
        // icon resource id shows the icon-font glyph in its colour; otherwise an image is loaded
        // into iconView. A header with isVisible false still reaches the last two branches.
        if (header == null) {
            bizTypeIcon.setVisibility(View.GONE);
            bizTypeText.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
        } else if (header.getLeftIconResId() > 0) {
            bizTypeIcon.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
            // Wrapped so that an invalid resource id or colour from the header only logs a stack
            // trace, instead of stopping the rest of the header setup.
            try {
                bizTypeIcon.setText(header.getLeftIconResId());
                bizTypeIcon.setTextColor(header.getLeftIconColor());
            } catch (Exception e) {
                e.printStackTrace();
            }
            bizTypeText.setVisibility(View.VISIBLE);
            bizTypeText.setText(header.getLeftTitle());
            try {
                bizTypeText.setTextColor(header.getLeftTitleColor());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            bizTypeIcon.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);
            // The header title is used as a media id and converted by resolveMediaId before the
            // image loader sets it.
            ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
            imageMagician.setImageDrawable(iconView, resolveMediaId(header.getTitle()), null);

            bizTypeText.setVisibility(View.VISIBLE);
            bizTypeText.setText(header.getLeftTitle());
            try {
                bizTypeText.setTextColor(header.getLeftTitleColor());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void bindContent() {
        // Same pattern as the header: with no holder, the empty body renders at once; with a
        // holder, a result or an error renders after the token check.
        LazyValue<PopupDisplayAsyncObject.Body> contentLoactor = displayObject.getContentLoadHolder();
        if (contentLoactor == null) {
            renderContent(null);
        } else {
            DataListener2<PopupDisplayAsyncObject.Body> dataListener2 = new DataListener2<PopupDisplayAsyncObject.Body>() {

                @Override
                public void onProgress(Object contentData, int progress) {
                    //ignore progress
                }

                @Override
                public void onDataReceived(PopupDisplayAsyncObject.Body contentData) {
                    if (isCurrentRequest()) {
                        renderContent(contentData);
                    }
                }

                @Override
                public void onException(String code, String message) {
                    if (isCurrentRequest()) {
                        renderContent(null);
                    }
                }

            };
            contentLoactor.deliverTo(ArtifactLocator.newCallback(dataListener2, DataListener2.class, activity));
        }

    }

    private void renderContent(final PopupDisplayAsyncObject.Body content) {
        // A null body hides the content area and removes its click handler, so a stale handler
        // from an earlier show cannot fire.
        if (content == null) {
            contentLayout.setVisibility(View.GONE);
            contentLayout.setOnClickListener(null);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            // A click first runs the body's own listener, if it has one, and then always dismisses
            // the card.
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (content.getClickListener() != null) {
                        content.getClickListener().onClick(v);
                    }
                    // 点击内容区，关闭提醒
                    dismiss();
                }
            });
            // Line limits are set on every render because the same views are reused between shows.
            titleView.setMaxLines(2);
            subtitleView.setMaxLines(subtitleMaxLines);
            contentText1.setMaxLines(2);
            contentText2.setMaxLines(2);

            // Only the title loads asynchronously, with the same token check. The subtitle and
            // both content lines are set straight away below.
            LazyValue<SpannableString> titleLoadHolder = content.getTitleHolder();
            if (titleLoadHolder == null) {
                setTextOrHide(titleView, null);
            } else {
                DataListener2<SpannableString> dataListener2 = new DataListener2<SpannableString>() {

                    @Override
                    public void onProgress(Object title, int progress) {
                    }

                    @Override
                    public void onDataReceived(SpannableString title) {
                        if (isCurrentRequest()) {
                            setTextOrHide(titleView, title);
                        }
                    }

                    @Override
                    public void onException(String code, String message) {
                        if (isCurrentRequest()) {
                            setTextOrHide(titleView, null);
                        }
                    }

                };
                titleLoadHolder.deliverTo(ArtifactLocator.newCallback(dataListener2, DataListener2.class, activity));
            }

            setTextOrHide(subtitleView, content.getSubTitle());
            setTextOrHide(contentText1, content.getContent());
            setTextOrHide(contentText2, content.getExtraText());
        }
    }

    /**
     * Null or empty text clears the view and hides it, so missing fields take no space in the
     * card.
     */
    private void setTextOrHide(EllipsizedAutoTranslateTextView textView, SpannableString title) {
        if (textView != null) {
            if (TextUtils.isEmpty(title)) {
                textView.setTextWithTransact("");
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setTextWithTransact(title);
            }
        }
    }

    private void bindFooter() {
        LazyValue<PopupDisplayAsyncObject.Footer> footerLoader = displayObject.getFooterLoadHolder();
        if (footerLoader == null) {
            renderFooter(null);
        } else {
            DataListener2<PopupDisplayAsyncObject.Footer> dataListener2 = new DataListener2<PopupDisplayAsyncObject.Footer>() {

                @Override
                public void onProgress(Object footerData, int progress) {
                    //ignore progress
                }

                @Override
                public void onDataReceived(PopupDisplayAsyncObject.Footer footerData) {
                    if (isCurrentRequest()) {
                        renderFooter(footerData);
                    }
                }

                @Override
                public void onException(String code, String message) {
                    if (isCurrentRequest()) {
                        renderFooter(null);
                    }
                }

            };
            footerLoader.deliverTo(ArtifactLocator.newCallback(dataListener2, DataListener2.class, activity));
        }
    }

    private void renderFooter(PopupDisplayAsyncObject.Footer footer) {
        // The footer is hidden when there is no footer, no action list, or an empty one.
        if (footer == null || footer.getActions() == null || footer.getActions().isEmpty()) {
            footerLayout.setVisibility(View.GONE);
        } else {
            footerLayout.setVisibility(View.VISIBLE);
            List<PopupDisplayAsyncObject.ActionButton> actionList = footer.getActions();
            // A single action uses only the single button. For more actions, the orientation picks
            // the row or the column layout.
            if (actionList.size() == 1) {
                horizontalActionLayout.setVisibility(View.GONE);
                verticalActionLayout.setVisibility(View.GONE);
                renderAction(singleActionView, actionList.get(0));
            } else {
                // The row has three slots. Example: with two actions, null goes to the third slot,
                // so renderAction hides it; with five actions, only the first three are shown.
                if (footer.getOrientation() == Orientation.HORIZONTAL) {
                    horizontalActionLayout.setVisibility(View.VISIBLE);
                    verticalActionLayout.setVisibility(View.GONE);
                    singleActionView.setVisibility(View.GONE);
                    renderAction(horizontalAction1, actionList.get(0));
                    renderAction(horizontalAction2, actionList.get(1));
                    renderAction(horizontalAction3, actionList.size() >= 3 ? actionList.get(2) : null);
                } else {
                    verticalActionLayout.setVisibility(View.VISIBLE);
                    horizontalActionLayout.setVisibility(View.GONE);
                    singleActionView.setVisibility(View.GONE);

                    // The column has two slots, so actions after the second are dropped. Example:
                    // four actions show only the first two.
                    if (actionList.size() > 2) {
                        actionList = actionList.subList(0, 2);
                    }
                    renderAction(verticalAction1, actionList.get(0));
                    renderAction(verticalAction2, actionList.get(1));
                }
            }
        }
    }

    private void renderAction(TextView textView, final PopupDisplayAsyncObject.ActionButton action) {
        if (textView == null) {
            return;
        }
        // A null action or empty action text hides the button, which is how unused slots
        // disappear.
        if (action == null || TextUtils.isEmpty(action.getActionText())) {
            textView.setVisibility(View.GONE);
        } else {
            // Blue and white styles use the level-1 and level-3 button backgrounds. Any other
            // style gets theme-coloured text on a transparent cell colour.
            if (action.getStyle() == PopupDisplayAsyncObject.ActionStyle.BLUE_BUTTON) {
                textView.setTextColor(DingtalkBase.getInstance().getApplication().getResources().getColor(R.color.ui_common_level1_white_text_color));
                textView.setBackgroundResource(R.EmotionResIds.ui_common_level1_button_bg);
            } else if (action.getStyle() == PopupDisplayAsyncObject.ActionStyle.WHITE_BUTTON) {
                textView.setTextColor(DingtalkBase.getInstance().getApplication().getResources().getColor(R.color.ui_common_theme_text_color));
                textView.setBackgroundResource(R.EmotionResIds.ui_common_level3_button_bg);
            } else {
                textView.setTextColor(DingtalkBase.getInstance().getApplication().getResources().getColor(R.color.ui_common_theme_text_color));
                textView.setBackgroundColor(DingtalkBase.getInstance().getApplication().getResources().getColor(R.color.ui_common_transparent_cell_bg_color));
            }
            textView.setVisibility(View.VISIBLE);
            textView.setText(action.getActionText());
            // The action's own listener always runs; the card closes only when isEnabled returns
            // true.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (action.getOnClickListener() != null) {
                        action.getOnClickListener().onClick(v);
                    }
                    if (action.isEnabled()) {
                        dismiss();
                    }
                }
            });
        }
    }

    // async results are applied only if the tag still holds the token of the current show() call
    private boolean isCurrentRequest() {
        // Returns false before inflation, when the tag has not been set, or when the tag is not a
        // Long.
        if (bizTypeIcon == null || !(bizTypeIcon.getTag() instanceof Long)) {
            return false;
        }
        long tag = (Long) bizTypeIcon.getTag();
        return tag == showToken;
    }

    private void tagRequest() {
        if (bizTypeIcon == null) {
            return;
        }
        // The long token is autoboxed to Long, which matches the instanceof check in
        // isCurrentRequest.
        bizTypeIcon.setTag(showToken);
    }

    /**
     * A null id stays null. If conversion throws, the stack trace is logged and the unconverted id
     * is returned.
     */
    private String resolveMediaId(String mediaId) {
        try {
            return mediaId == null ? null : MediaIdManager.transferTo(mediaId, true);
        } catch (MediaIdEncodingException e) {
            e.printStackTrace();
            return mediaId;
        }
    }
}
