/*
 * Renders the content card of a ding inside one RelativeLayout root. bindContent picks and
 * inflates a container once, fills the body by content type, then renders the receiver summary and
 * the notify-type row. updateReceivers and showNotifyType refresh only their parts and rely on
 * state that bindContent set. Tapping the group receiver row calls the presenter's
 * chooseReceivers. The last audio whose play button was tapped is kept so release can stop it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.views.emoji.EmojiconTextView;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.ui.components.BaseComponentView;
import com.alibaba.dinggov.ui.widget.IconFontImageView;
import com.alibaba.taurus.im.ding.DingAppDemoActivity;
import com.alibaba.taurus.im.ding.DingAudioPlayer;
import com.alibaba.taurus.im.ding.components.crateding.DingContentComponentPresenter;
import com.alibaba.taurus.im.ding.components.crateding.model.DingContentModel;
import com.alibaba.taurus.im.ding.components.crateding.widget.DingAudioTrackView;
import com.alibaba.taurus.im.ding.model.DingModel;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.List;

public class DingContentComponentView extends BaseComponentView<DingContentComponentVO, DingContentComponentPresenter> {
    private RelativeLayout rootLayout;
    /**
     * Set once by bindContent. Because inflate is given rootLayout as parent, it attaches the
     * layout and returns rootLayout itself, so lookups search the whole card.
     */
    private View contentView;
    /**
     * Inflated once from the first model's receiverType; later binds reuse it even if the type
     * changes. It holds the receiver container returned by inflate.
     */
    private View receiverView;
    private Activity activity;
    private DingContentComponentPresenter presenter;
    private DingContentModel currentModel;
    /**
     * Starts as the app type and is replaced by showNotifyType.
     */
    private String notifyType = DingModel.DingType.APP_DING;

    /**
     * Set when a play button is tapped; release compares the current player id against this exact
     * reference.
     */
    private AudioAttachment playingAudio;

    /**
     * Null until bindContent runs; updateReceivers dereferences it and so must come after a bind.
     */
    private DingContentComponentVO contentVO;

    public DingContentComponentView(Activity context) {
        super(context);
        rootLayout = new RelativeLayout(context);
        activity = context;
    }

    @Override
    public void setPresenter(DingContentComponentPresenter presenter) {
        this.presenter = presenter;
    }

    @Nullable
    @Override
    public View getContentView() {
        return rootLayout;
    }

    /**
     * The first model's content type picks the container layout. "text" and "voice" use the plain
     * container and every other type uses the attachment container; later binds keep that choice.
     * The content body is added only when showDetail is true, but receivers and the notify icon
     * (of the picked notify type, "app" until one is picked) are refreshed on every call.
     * contentModel.content must not be null because equals is called on it.
     */
    public void bindContent(DingContentComponentVO contentComponentVO) {
        this.contentVO = contentComponentVO;

        DingContentModel contentModel = contentComponentVO.contentModel;

        if (contentView == null) {
            if (contentModel.content.equals("text") || contentModel.content.equals("voice")) {
                contentView = LayoutInflater.from(activity).inflate(R.layout.ding_content_layout_container, rootLayout);
            } else {
                contentView = LayoutInflater.from(activity).inflate(R.layout.ding_content_with_attachment_layout_container, rootLayout);
            }
        }

        if (contentComponentVO.showDetail) {
            bindContentByType(contentView, contentModel);
        }

        bindReceivers(contentView, contentModel);

        //钉类型
        if (notifyType != null) {
            showNotifyIcon(notifyType);
        }
    }

    /**
     * Updates only the notify icon and text. The type is kept, and it is shown once bindContent
     * has set contentView.
     */
    public void showNotifyType(String dingType) {
        notifyType = dingType;
        showNotifyIcon(dingType);
    }

    /**
     * Replaces the model's receivers and rebuilds receiverIds from staff names, so the summary
     * shows names. For example, three staff give the multi-receiver text with the first name and
     * 3. A null list throws in the loop.
     */
    public void updateReceivers(List<Staff> staffList) {
        DingContentModel dingContentModel = contentVO.contentModel;
        dingContentModel.receivers = staffList;
        dingContentModel.receiverIds.clear();
        for (Staff staff : staffList) {
            dingContentModel.receiverIds.add(staff.getName());
        }

        bindReceivers(contentView, dingContentModel);
    }

    /**
     * Each case clears its container before adding, so rebinding never stacks views. Text and
     * voice use the plain container's view slot, and the other types use the attachment slot,
     * matching the layout bindContent picked. An unknown type leaves the body untouched.
     */
    private void bindContentByType(View view, DingContentModel contentModel) {
        currentModel = contentModel;
        //设置内容
        switch (contentModel.content) {
            case "text":
                FrameLayout container = (FrameLayout) view.findViewById(R.id.ding_content_view_container);
                container.removeAllViews();
                addTextContent(container, contentModel.contentVO);
                break;
            case "voice":
                container = (FrameLayout) view.findViewById(R.id.ding_content_view_container);
                container.removeAllViews();
                addAudioContent(container, contentModel.contentVO);
                break;
            case "picture":
                container = (FrameLayout) view.findViewById(R.id.ding_content_attachment_container);
                container.removeAllViews();
                addImageContent(container, contentModel.contentVO);
                break;
            case "file":
                container = (FrameLayout) view.findViewById(R.id.ding_content_attachment_container);
                container.removeAllViews();
                addFileContent(container, contentModel.contentVO);
                break;
            case "video":
                container = (FrameLayout) view.findViewById(R.id.ding_content_attachment_container);
                container.removeAllViews();
                addVideoContent(container, contentModel.contentVO);
                break;
            default:
                break;
        }
    }

    /**
     * A receiverType of 0 gets the single-receiver layout. Any other value gets the group layout,
     * whose click opens receiver selection through the presenter.
     */
    private void bindReceivers(View view, DingContentModel contentModel) {
        if (receiverView == null) {
            FrameLayout container = (FrameLayout) view.findViewById(R.id.ding_receiver_container);
            //设置接收人
            if (contentModel.receiverType == 0) {
                receiverView = LayoutInflater.from(activity).inflate(R.layout.ding_single_receiver_layout, container);
            } else {
                receiverView = LayoutInflater.from(activity).inflate(R.layout.ding_group_receivers_layout, container);
                receiverView.setOnClickListener(v -> presenter.chooseReceivers());
            }
        }

        TextView receiverText = (TextView) receiverView.findViewById(R.id.ding_receiver_text);
        // Zero ids show a gray prompt. One id fills the single format with that id. More ids fill
        // the multi format with the first id and the count, for example "A" and 4 for ids A, B, C,
        // D.
        if (contentModel.receiverIds.size() == 0) {
            receiverText.setText(activity.getString(R.string.ding_choose_receivers));
            receiverText.setTextColor(activity.getResources().getColor(R.color.taurus_text_color_gray));
        } else if (contentModel.receiverIds.size() == 1) {
            receiverText.setText(String.format(activity.getString(R.string.ding_single_receiver_format), contentModel.receiverIds.get(0)));
            receiverText.setTextColor(activity.getResources().getColor(R.color.taurus_text_color_black));
        } else {
            receiverText.setText(String.format(activity.getString(R.string.ding_multi_receiver_format), contentModel.receiverIds.get(0), contentModel.receiverIds.size()));
            receiverText.setTextColor(activity.getResources().getColor(R.color.taurus_text_color_black));
        }
    }
    /**
     * Does nothing before contentView exists, which is why bindContent shows the stored type
     * again. The demo link is shown for every type except "vms". An unrecognised type keeps the
     * previous icon and text.
     */
    private void showNotifyIcon(String dingType){
        if (contentView != null) {
            IconFontImageView dingIcon = (IconFontImageView)contentView.findViewById(R.id.ding_show_notify_icon);
            TextView dingTypeText = (TextView)contentView.findViewById(R.id.ding_show_notify_type);
            TextView showDemo = (TextView) contentView.findViewById(R.id.ding_show_notify);
            showDemo.setVisibility(View.VISIBLE);
            switch (dingType) {
                case "app":
                    dingIcon.setIconFont(activity.getString(R.string.dinggov_icon_ding));
                    dingTypeText.setText(R.string.app_ding_type_notify);
                    break;
                case "sms":
                    dingIcon.setIconFont(activity.getString(R.string.dinggov_icon_message_normal));
                    dingTypeText.setText(R.string.sms_ding_type_notify);
                    break;
                case "shan_sms":
                    dingIcon.setIconFont(activity.getString(R.string.dinggov_icon_message_normal));
                    dingTypeText.setText(R.string.flash_sms_ding_type_notify);
                    break;
                case "vms":
                    dingIcon.setIconFont(activity.getString(R.string.dinggov_icon_phone));
                    dingTypeText.setText(R.string.phone_call_ding_type_notify);
                    showDemo.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            // Re-attached on each call so the demo opens for the type shown last.
            showDemo.setOnClickListener(v -> {
                 Intent intent = DingAppDemoActivity.newIntent(activity, dingType);
                 activity.startActivity(intent);
            });
        }


    }

    /**
     * vo must be a TextAttachment. Emoji rendering is enabled only when the layout supplies an
     * EmojiconTextView, and links are then applied over a spannable copy of the displayed text.
     */
    private void addTextContent(FrameLayout container, Object vo) {
        final TextAttachment textDing = (TextAttachment) vo;
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.ding_content_text_view, container);
        TextView dingTextView = (TextView) view.findViewById(R.id.ding_content_text);
        //noinspection all
        if(dingTextView instanceof EmojiconTextView) {
            ((EmojiconTextView) dingTextView).setEmotionEnabled(true);
        }
        dingTextView.setText(textDing.text);

        SpannableString spannable = new SpannableString(dingTextView.getText());
        TextLinkHelper.setLinkText((Activity) dingTextView.getContext(), spannable, dingTextView, textDing.text);
    }

    /**
     * vo must be an AudioAttachment. The duration is in milliseconds and shown as whole seconds,
     * so 65400 becomes 65.
     */
    private void addAudioContent(FrameLayout container, final Object vo) {
        final AudioAttachment audioDing = (AudioAttachment) vo;
        View audioContentView = LayoutInflater.from(container.getContext()).inflate(R.layout.ding_content_audio_view, container);
        final DingAudioTrackView audioTrackView = (DingAudioTrackView) audioContentView.findViewById(R.id.ding_audio_track);

        TextView audioDurationView = (TextView) audioContentView.findViewById(R.id.ding_audio_duration);
        audioDurationView.setText(String.format(activity.getString(R.string.audio_duration_format), audioDing.duration / 1000));

        // The play button comes from a ViewStub in the activity, not in this card. A ViewStub
        // leaves the hierarchy once inflated, so this lookup works only for the first voice bind
        // in the activity.
        ViewStub viewStub = (ViewStub) activity.findViewById(R.id.ding_audio_play_btn_view_stub);
        View view = viewStub.inflate();
        //单击播放按钮
        final View playButton = view.findViewById(R.id.ding_audio_play_btn);
        // Each tap records the audio and starts playback. Listener callbacks drive the selected
        // state of the button and the track position.
        playButton.setOnClickListener(v -> {
                playingAudio = audioDing;
                DingAudioPlayer.getInstance().play(audioDing, new DingAudioPlayer.PlayListenerAdapter() {
                @Override
                public void onStart(Object tag) {
                    audioTrackView.setProgress(0);
                    playButton.setSelected(true);
                }

                @Override
                public void onResume(Object id) {
                    playButton.setSelected(true);
                }

                @Override
                public void onPause(Object id) {
                    playButton.setSelected(false);
                }

                @Override
                public void onError(Object tag, int code) {
                    audioTrackView.setProgress(0);
                    playButton.setSelected(false);
                }

                @Override
                public void onProgress(Object tag, int cur, int total) {
                    // Converts positions to a percentage; 1500 of 6000 gives 25.
                    audioTrackView.setProgress( (int)(cur * 100.0f / total));
                }

                @Override
                public void onComplete(Object tag) {
                    audioTrackView.setProgress(0);
                    playButton.setSelected(false);
                }
            });
        });
    }

    /**
     * vo must be a FileAttachment; the icon is chosen from the file name and the size text comes
     * from ImUtils.formatFileSize.
     */
    private void addFileContent(FrameLayout container, Object vo) {
        final FileAttachment fileDing = (FileAttachment) vo;
        View fileContentView = LayoutInflater.from(container.getContext()).inflate(R.layout.ding_content_attachment_view, container);
        TUrlImageView fileIcon = (TUrlImageView) fileContentView.findViewById(R.id.ding_attachment_icon);
        fileIcon.setImageUrl(ImUtils.getFileIcon(((FileAttachment) vo).fileName));
        TextView fileName = (TextView) fileContentView.findViewById(R.id.ding_attachment_name);
        fileName.setText(fileDing.fileName);

        TextView fileSize = (TextView) fileContentView.findViewById(R.id.ding_attachment_size);
        fileSize.setText(ImUtils.formatFileSize(fileDing.fileSize));

        container.setOnClickListener(view -> {
        });
    }

    /**
     * vo must be an ImageAttachment. A 12 dp padding is applied on all sides, and the view is
     * sized from the given width and height before the URL loads, with placeholder and error
     * drawables set first.
     */
    private void addImageContent(FrameLayout container, Object vo) {
        final ImageAttachment imageDing = (ImageAttachment) vo;
        View imageView = LayoutInflater.from(container.getContext()).inflate(R.layout.ding_content_image_view, container);
        container.setPadding(DisplayUtils2.toPixels(activity, 12.0F), DisplayUtils2.toPixels(activity, 12.0F),
                DisplayUtils2.toPixels(activity, 12.0F), DisplayUtils2.toPixels(activity, 12.0F));
        TUrlImageView urlImageView = (TUrlImageView) imageView.findViewById(R.id.ding_content_image_view);
        ImageLayoutHelper.computeImageSize(urlImageView, imageDing.width, imageDing.height, imageDing.path);
        urlImageView.setPlaceHoldForeground(container.getContext().getDrawable(R.drawable.default_url_image_placeholder));
        urlImageView.setErrorImageResId(R.drawable.default_error_image_placeholder);
        urlImageView.setImageUrl(imageDing.path);
    }

    /**
     * Same sizing and loading as an image, plus the formatted size and the duration in whole
     * seconds, for example 9999 ms as 9.
     */
    private void addVideoContent(FrameLayout container, Object vo) {
        final VideoAttachment videoDing = (VideoAttachment) vo;
        View videoView = LayoutInflater.from(container.getContext()).inflate(R.layout.ding_content_video_view, container);
        container.setPadding(DisplayUtils2.toPixels(activity, 12.0F), DisplayUtils2.toPixels(activity, 12.0F),
                DisplayUtils2.toPixels(activity, 12.0F), DisplayUtils2.toPixels(activity, 12.0F));
        TUrlImageView urlImageView = (TUrlImageView) videoView.findViewById(R.id.ding_content_video_image_view);
        ImageLayoutHelper.computeImageSize(urlImageView, videoDing.width, videoDing.height, videoDing.path);
        urlImageView.setPlaceHoldForeground(container.getContext().getDrawable(R.drawable.default_url_image_placeholder));
        urlImageView.setErrorImageResId(R.drawable.default_url_image_placeholder);
        urlImageView.setImageUrl(videoDing.path);

        TextView videoSizeTv = (TextView) videoView.findViewById(R.id.tv_video_size);
        TextView videoDurationTv = (TextView) videoView.findViewById(R.id.tv_video_time);
        videoSizeTv.setText(ImUtils.formatFileSize(videoDing.size));
        videoDurationTv.setText(String.format(activity.getString(R.string.audio_duration_format), videoDing.duration / 1000));
    }

    /**
     * Stops the shared VoicePlayer2 only when its play state is 1 and its current id is the same
     * object as the audio last played from this card, then forgets that audio.
     */
    @Override
    public void release() {
        super.release();
        if (VoicePlayer2.getInstance().getPlayState() == 1
                && VoicePlayer2.getInstance().getCurrentId() == playingAudio) {
            playingAudio = null;
            VoicePlayer2.getInstance().stop();
        }
    }

}
