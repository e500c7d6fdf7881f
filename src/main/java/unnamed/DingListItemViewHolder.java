/*
 * Binds one ding list row: a header with the source and time, plus a content area whose layout
 * depends on the item type. The constructor picks a nested content holder for pairs of types (0–1
 * text, 2–3 image, 4–5 audio, 6–7 video, 8–9 file). Each content holder inflates its own layout
 * into the content container and, in bind, casts the item content to its attachment type. Audio
 * rows share one static record of the playing clip across all holders and keep rows current by
 * asking the adapter to rebind positions as playback events arrive.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.views.emoji.EmojiconTextView;
import com.alibaba.taurus.im.ding.DingAudioPlayer;
import com.alibaba.taurus.im.ding.components.crateding.widget.DingAudioTrackView;
import com.alibaba.taurus.im.ding.components.dinglist.DingListViewAdapter;
import com.alibaba.taurus.im.ding.components.dinglist.model.DingListItemVO;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public abstract class DingListItemViewHolder extends RecyclerView.ViewHolder {

    public Context context;
    protected TextView sourceView;
    protected TextView timeView;
    protected FrameLayout contentContainer;
    private MessageContentViewHolder contentHolder;
    /**
     * Passed to the content holders so they can request rebinds of other positions.
     */
    private RecyclerView.Adapter adapter;

    public DingListItemViewHolder(RecyclerView.Adapter adapter,@NonNull View itemView,@DingListViewAdapter.DingItemType int itemType) {
        super(itemView);
        this.adapter = adapter;
        this.context = itemView.getContext();
        this.sourceView = itemView.findViewById(AppResources.IdRes.ding_source);
        this.timeView = itemView.findViewById(AppResources.IdRes.ding_create_time);
        this.contentContainer = itemView.findViewById(AppResources.IdRes.ding_content_container);

        // The type decides once, at construction, which content layout is inflated into the
        // container.
        switch (itemType) {
            // 文本样式
            case 0:
            case 1: {
                this.contentHolder = new TextMessageViewHolder(adapter,this.contentContainer);
                break;
            }
            // 图片样式
            case 2:
            case 3: {
                this.contentHolder = new ImageMessageViewHolder(adapter,this.contentContainer);
                break;
            }
            // 语音样式
            case 4:
            case 5: {
                this.contentHolder = new AudioMessageViewHolder(adapter,this.contentContainer);
                break;
            }

            // 视频样式
            case 6:
            case 7: {
                this.contentHolder = new VideoMessageViewHolder(adapter,this.contentContainer);
                break;
            }
            //文件样式
            case 8:
            case 9: {
                this.contentHolder = new FileMessageViewHolder(adapter,this.contentContainer);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Overrides must call through. The source line fills the format string with the title, then
     * the sender name, and the position is passed on because audio rows keep it for later
     * refreshes.
     */
    @CallSuper
    public void bind(DingListItemVO dingListItemVO,int position) {
        sourceView.setText(String.format(
                context.getString(AppResources.StringRes.ding_source_format), dingListItemVO.title,dingListItemVO.senderName));
        timeView.setText(ImUtils.formatTime(dingListItemVO.timestamp));
        contentHolder.bind(dingListItemVO,position);
    }


    /**
     * Here itemView is the content container that is passed in, not the whole row.
     */
    static abstract class MessageContentViewHolder{

        RecyclerView.Adapter adapter;
        View itemView;

        MessageContentViewHolder(RecyclerView.Adapter adapter,View itemView) {
            this.adapter= adapter;
            this.itemView = itemView;
        }

        abstract void bind(DingListItemVO dingListItemVO,int pation);
    }

    static class TextMessageViewHolder extends MessageContentViewHolder{
        TextView textView;


        TextMessageViewHolder(RecyclerView.Adapter adapter,View itemView) {
            super(adapter,itemView);
            // Inflating with the container as root attaches the layout to it, so findViewById on
            // the container finds the inner views. The cast requires the container to be a
            // FrameLayout.
            View.inflate(itemView.getContext(),
                    AppResources.LayoutRes.ding_text_message_view, (FrameLayout) itemView);
            textView =  itemView.findViewById(AppResources.IdRes.ding_text_message);
        }

        @Override
        public void bind(final DingListItemVO dingListItemVO,int position) {
            TextAttachment textDing = (TextAttachment)dingListItemVO.content;
            if (this.textView instanceof EmojiconTextView){
                ((EmojiconTextView)textView).setEmotionEnabled(true);
            }

            textView.setText(textDing.text);
            // The span is built from the text just set, and the helper's cast requires the view's
            // context to be an Activity.
            SpannableString ss = new SpannableString(this.textView.getText());
            TextLinkHelper.setLinkText((Activity)textView.getContext(),ss,textView,textDing.text);
            // A tap opens the conversation at the source message, using conversationId and
            // ext.msgId.
            this.textView.setOnClickListener(
                    v -> ImUtils.openChatAndLocateMsg(this.textView.getContext(),dingListItemVO.conversationId,dingListItemVO.ext.msgId));
        }
    }

    static class ImageMessageViewHolder extends MessageContentViewHolder{

        private Context context;

        TUrlImageView imageView;

        ImageMessageViewHolder(RecyclerView.Adapter adapter,View itemView) {
            super(adapter,itemView);
            this.context = itemView.getContext();
            View.inflate(context,
                    AppResources.LayoutRes.ding_image_message_view, (FrameLayout) itemView);
            imageView = itemView.findViewById(AppResources.IdRes.ding_image_message_view);
        }

        @Override
        public void bind(final DingListItemVO dingListItemVO, int position) {
            ImageAttachment imageDing = (ImageAttachment)dingListItemVO.content;
            // The 12dp padding on each side is applied again on every bind.
            itemView.setPadding(DisplayUtils2.dipToPx(context,12.0F),DisplayUtils2.dipToPx(context,12.0F),
                    DisplayUtils2.dipToPx(context,12.0F),DisplayUtils2.dipToPx(context,12.0F));
            // The view's size is computed from the attachment's width and height before the URL
            // starts loading.
            ImageLayoutHelper.computeImageSize(imageView,imageDing.width,imageDing.height,imageDing.path);
            imageView.setPlaceHoldForeground(context.getDrawable(AppResources.DrawableRes.default_url_image_placeholder));
            imageView.setErrorImageResId(AppResources.DrawableRes.default_error_image_placeholder);
            imageView.setImageUrl(imageDing.path);
        }
    }

    static class VideoMessageViewHolder extends MessageContentViewHolder{
            private Context context;
            TUrlImageView imageView;
            TextView sizeView;
            TextView durationView;
            VideoMessageViewHolder(RecyclerView.Adapter adapter,View itemView) {
                super(adapter,itemView);
                this.context = itemView.getContext();
                View.inflate(context,
                        AppResources.LayoutRes.ding_message_video_view, (FrameLayout) itemView);
                imageView = itemView.findViewById(AppResources.IdRes.ding_message_video_image_view);
                sizeView = itemView.findViewById(AppResources.IdRes.tv_video_size);
                durationView = itemView.findViewById(AppResources.IdRes.tv_video_time);
            }

            @Override
            public void bind(final DingListItemVO dingListItemVO, int position) {
                VideoAttachment videoDing = (VideoAttachment)dingListItemVO.content;
                itemView.setPadding(DisplayUtils2.dipToPx(context,12.0F),DisplayUtils2.dipToPx(context,12.0F),
                        DisplayUtils2.dipToPx(context,12.0F),DisplayUtils2.dipToPx(context,12.0F));
                ImageLayoutHelper.computeImageSize(imageView,videoDing.width,videoDing.height,videoDing.path);
                imageView.setPlaceHoldForeground(context.getDrawable(AppResources.DrawableRes.default_url_image_placeholder));
                imageView.setImageUrl(videoDing.path);
                sizeView.setText(ImUtils.formatFileSize(videoDing.size));
                // Integer division by 1000: a duration of 15500 shows as 15.
                durationView.setText(String.format(context.getString(AppResources.StringRes.audio_duration_format), videoDing.duration / 1000L));
            }
    }

    static class FileMessageViewHolder extends MessageContentViewHolder{
        TUrlImageView iconView;
        TextView nameView;
        TextView sizeView;
        FileMessageViewHolder(RecyclerView.Adapter adapter,View itemView) {
            super(adapter,itemView);
            View.inflate(itemView.getContext(),
                    AppResources.LayoutRes.ding_file_message_view, (FrameLayout) itemView);
            iconView = itemView.findViewById(AppResources.IdRes.ding_file_message_icon);
            nameView = itemView.findViewById(AppResources.IdRes.ding_file_message_name);
            sizeView = itemView.findViewById(AppResources.IdRes.ding_file_message_size);
        }

        @Override
        public void bind(final DingListItemVO dingListItemVO, int position) {
            FileAttachment fileDing = (FileAttachment)dingListItemVO.content;
            iconView.setImageUrl(fileDing.url);
            nameView.setText(fileDing.fileName);
            sizeView.setText(ImUtils.formatFileSize(fileDing.fileSize));
        }
    }

    static class AudioMessageViewHolder extends MessageContentViewHolder{
        /**
         * One record shared by every audio holder, and null when no clip is recorded as playing.
         * Playback callbacks set and clear it.
         */
        static AudioPlayTag playingItem;
        /**
         * The clip this holder shows right now. It is replaced on every bind and lets progress
         * callbacks tell whether the holder was rebound to another clip.
         */
        AudioPlayTag boundAudio;
        ImageView playButton;

        DingAudioTrackView trackView;
        TextView durationView;

        AudioMessageViewHolder(RecyclerView.Adapter adapter,View itemView) {
            super(adapter,itemView);

            View.inflate(itemView.getContext(),
                    AppResources.LayoutRes.ding_audio_message_view, (FrameLayout) itemView);
            playButton = itemView.findViewById(AppResources.IdRes.ding_audio_play_btn);
            trackView = itemView.findViewById(AppResources.IdRes.ding_audio_track_view);
            durationView = itemView.findViewById(AppResources.IdRes.ding_audio_duration);
        }

        @Override
        public void bind(final DingListItemVO dingListItemVO, int position) {
            AudioAttachment audioDing = (AudioAttachment)dingListItemVO.content;
            TextLinkHelper.expandTouchArea(playButton,10);
            // Tags compare by attachment only, so a new tag made on rebind still equals
            // playingItem for the same clip.
            AudioPlayTag audio = new AudioPlayTag(audioDing,position);
            boundAudio = audio;

            // A tap on the recorded clip while the player status is 1 pauses it. Otherwise any
            // recorded clip is stopped and this one is started.
            playButton.setOnClickListener(v -> {
                if (audio.equals(playingItem)
                        && DingAudioPlayer.getInstance().getStatus() == 1) {
                    pauseAudio();
                } else {
                    stopAudio();
                    playAudio(audio);
                }
            });
            durationView.setText(
                    String.format(durationView.getContext().getString(AppResources.StringRes.audio_duration_format),
                            audioDing.duration / 1000L));
            // Button state and progress come from the shared record only when this row's clip is
            // the recorded one.
            if (audio.equals(playingItem)) {
                if (DingAudioPlayer.getInstance().getStatus() == 1) {
                    playButton.setSelected(true);
                    trackView.setProgress(playingItem.progress);
                } else {
                    playButton.setSelected(false);
                    trackView.setProgress(playingItem.progress);
                }
            } else {
                //进度默认为0
                trackView.setProgress(0);
                playButton.setSelected(false);
            }
        }

        /**
         * Each callback updates the shared record and asks the adapter to rebind the tag's
         * position.
         */
        private void playAudio(final AudioPlayTag audio) {
            DingAudioPlayer.getInstance().play(audio.audioDing, new DingAudioPlayer.PlayListenerAdapter() {
                @Override
                public void onStart(Object id) {
                    playingItem = audio;
                    adapter.notifyItemChanged(audio.position);
                }

                @Override
                public void onResume(Object id) {
                    playingItem = audio;
                    adapter.notifyItemChanged(audio.position);
                }

                @Override
                public void onPause(Object id) {
                    // Compares attachment references, so only the row of the paused clip is
                    // refreshed.
                    if (playingItem.audioDing == audio.audioDing) {
                        adapter.notifyItemChanged(audio.position);
                    }
                }

                @Override
                public void onError(Object id, int errorCode) {
                    playingItem = null;
                    adapter.notifyItemChanged( audio.position);
                }

                @Override
                public void onProgress(Object id, int position, int duration) {
                    // Progress is stored as a percentage. Example: 3000 of 12000 gives 25.
                    playingItem.progress = (int)(position*100.0f/duration);
                    // Drawn straight onto this holder's track view while it still shows this clip;
                    // otherwise the playing row is rebound.
                    if (audio.equals(boundAudio)) {
                        trackView.setProgress(playingItem.progress);
                    } else {
                        adapter.notifyItemChanged(audio.position);
                    }
                }

                @Override
                public void onComplete(Object id) {
                    // Cleared on completion, so the next bind shows the row idle with progress 0.
                    playingItem = null;
                    adapter.notifyItemChanged( audio.position);
                }
            });
        }

        /**
         * playingItem stays set after a pause, so a resume or rebind still matches this clip.
         */
        private void pauseAudio() {
            if (playingItem != null) {
                DingAudioPlayer.getInstance().pause();
                adapter.notifyItemChanged(playingItem.position);
            }
        }

        private void stopAudio() {
            if (playingItem != null) {
                DingAudioPlayer.getInstance().stop();
                // The row is refreshed before the record is cleared, because its position is read
                // from the record.
                adapter.notifyItemChanged( playingItem.position);
                playingItem = null;
            }
        }

        /**
         * position is the adapter position to rebind, and progress is a percentage from 0 to 100.
         */
        static class AudioPlayTag {
            AudioAttachment audioDing;
            int position;
            int progress;

            public AudioPlayTag(AudioAttachment audioDing, int position) {
                this.audioDing = audioDing;
                this.position = position;
            }

            /**
             * Position and progress are ignored, so two tags for the same attachment are equal.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;

                AudioPlayTag that = (AudioPlayTag) o;

                return audioDing.equals(that.audioDing);

            }

            @Override
            public int hashCode() {
                return audioDing.hashCode();
            }
        }
    }
}
