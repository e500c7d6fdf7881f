/*
 * Base for the message rows that preview a chat theme. createView inflates the subclass's row
 * layout, fills its content stub when the subclass names a content layout, finds the shared
 * avatar, time and overlay views and then lets the subclass find its own views in initViews. bind
 * stores the preview data and theme and fills sender, time and nick colour; subclasses call
 * super.bind first and then set or clear their own content.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.chat.theme.adapter.PreviewViewData;
import com.alibaba.android.dingtalkim.chat.theme.idl.object.ChatThemeItemObject;

/**
 * 背景主题预览视图基类
 */
public abstract class PreviewViewHolder {

    protected Context context;

    protected View rootView;

    protected PreviewViewData previewData;
    protected ChatThemeItemObject themeItem;

    protected View contentStubView;

    @Nullable
    protected View overlayView;
    /**
     * The base never looks this view up; only a subclass sets it in initViews, and rows that don't
     * set it skip nick text and colour.
     */
    @Nullable
    protected TextView nickView;
    @Nullable
    protected TextView timeView;
    @Nullable
    protected AvatarImageView avatarView;

    /**
     * Resets avatar and nick to empty strings; subclasses extend it to also clear their own
     * content when bind gets data of another type.
     */
    protected void clearContent() {
        if (this.avatarView != null) {
            this.avatarView.setAvatar("", "");
        }
        if (this.nickView != null) {
            this.nickView.setText("");
        }
    }

    protected abstract int getLayoutRes();

    protected abstract int getContentLayoutRes();

    protected abstract void initViews(Context context);

    public View createView(Context context, ViewGroup parent) {
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        this.rootView = inflater.inflate(getLayoutRes(), parent, false);

        ViewStub viewStub = (ViewStub) this.rootView.findViewById(R.id.chatting_content_view_stub);
        // A content layout of 0 means no stub content, as in the system row, and contentStubView
        // then stays null.
        if (viewStub != null && getContentLayoutRes() != 0) {
            viewStub.setLayoutResource(getContentLayoutRes());
            this.contentStubView = viewStub.inflate();
        }

        this.avatarView = (AvatarImageView) rootView.findViewById(R.id.chattting_avatar);
        this.timeView = (TextView) rootView.findViewById(R.id.chatting_time_tv);
        this.overlayView = rootView.findViewById(R.id.tv_overlay);

        // Runs last so subclasses can search rootView, including any stub content already
        // inflated.
        initViews(context);

        return this.rootView;
    }

    public void bind(PreviewViewData viewData, ChatThemeItemObject themeItem) {
        this.previewData = viewData;
        this.themeItem = themeItem;

        bindSender();
        bindTime();
        bindNickColor();
    }

    protected void bindSender() {
        if (this.previewData == null) {
            return;
        }

        // Nothing is shown for a sender id of 0 or less or when the row has no avatar view; a
        // profile available at once is applied directly, otherwise it is fetched.
        if (this.previewData.senderId > 0 && this.avatarView != null) {
            UserProfileObject profileObject = ContactInterface.getInterfaceImpl().getUserProfile(this.previewData.senderId);
            if (profileObject != null) {
                if (this.nickView != null) {
                    this.nickView.setText(profileObject.nick);
                }
                this.avatarView.setAvatar(profileObject.nick, profileObject.avatarMediaId);
            } else {
                DataListener2 listener = new DataListener2() {
                    @Override
                    public void onDataReceived(Object data) {
                        onUserProfile((UserProfileObject)data);
                    }

                    @Override
                    public void onProgress(Object data, int progress) {
                    }

                    @Override
                    public void onException(String code, String reason) {
                        TraceLogger2.logError("im", null,
                                TextHelper.concat("PreviewViewHolder.getUserProfile failed, code=", code, ", reason=", reason));
                    }

                    public void onUserProfile(UserProfileObject userProfile) {
                        // The holder can be rebound to another message before the fetch returns,
                        // so the result is applied only if its uid still matches the current
                        // sender.
                        if (userProfile != null
                                && previewData != null && userProfile.uid == previewData.senderId) {
                            if (nickView != null) {
                                nickView.setText(userProfile.nick);
                            }
                            avatarView.setAvatar(userProfile.nick, userProfile.avatarMediaId);
                        }
                    }
                };

                // With an Activity context the listener is wrapped by ArtifactLocator.newCallback
                // tied to that Activity; any other context passes the raw listener.
                if (this.context instanceof Activity) {
                    DataListener2 callback = ArtifactLocator.newCallback(listener, DataListener2.class, (Activity) this.context);
                    ContactInterface.getInterfaceImpl().getUserProfile(this.previewData.senderId, callback);
                } else {
                    ContactInterface.getInterfaceImpl().getUserProfile(this.previewData.senderId, listener);
                }
            }
        }
    }

    public void bindTime() {
        if (this.previewData == null || this.timeView == null) {
            return;
        }

        // A time of 0 or less hides both the time label and the overlay; a positive time shows
        // both, formatted by DateFormatUtils.
        boolean timeVisible = this.previewData.time > 0;
        if (timeVisible) {
            this.timeView.setVisibility(View.VISIBLE);
            this.timeView.setText(DateFormatUtils.formatSmartDateTimePerf(this.previewData.time, true));

            if (this.overlayView != null) {
                this.overlayView.setVisibility(View.VISIBLE);
            }
        } else {
            this.timeView.setVisibility(View.GONE);

            if (this.overlayView != null) {
                this.overlayView.setVisibility(View.GONE);
            }
        }
    }

    public void bindNickColor() {
        // Without a theme, its chatTheme or a nick view, the colour from an earlier bind is left
        // in place.
        if (this.themeItem == null
                || this.themeItem.chatTheme == null
                || this.nickView == null) {
            return;
        }
        this.nickView.setTextColor(this.themeItem.chatTheme.nickColor);
    }
}
