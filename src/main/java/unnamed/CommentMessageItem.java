/*
 * Two-operation chat item that adds a like-and-comment bar inside the content view. bindViews
 * finds the CommentView, and bindComment fills it with counts, liked state and click callbacks for
 * one message. The bar is hidden when the message is not sent or reactions are not allowed.
 * Results of like and unlike requests come back through one shared ToggleListener, which updates
 * the bar by key.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalkbase.widgets.views.comment.CommentView;
import com.alibaba.wukong.im.Message;

public abstract class CommentMessageItem extends TwoOperationsMsgItem {
    protected CommentView commentView;

    public CommentMessageItem(boolean isTo) {
        super(isTo);
    }

    /**
     * Shared callback handed to the action listener. It forwards results to whatever comment view
     * the item holds at that moment, keyed by the message id string that bindComment sets with
     * setKey.
     */
    private ChatItemViewHolder.ToggleListener toggleListener = new ChatItemViewHolder.ToggleListener() {

        @Override
        public void onToggle(String key, boolean isSuccess) {
            if (commentView != null) {
                commentView.updateLikeResult(key, false, isSuccess);
            }

        }

        @Override
        public void onToggleWithFlag(String key, boolean isResetCount,
                                     boolean isResetSelected) {
            if (commentView != null) {
                commentView.resetLikeState(key, isResetCount, isResetSelected);
            }

        }
    };

    /**
     * Returns true when the bar is hidden or absent. It returns false only when the bar was shown
     * and wired for a sent message that allows reactions.
     */
    protected boolean bindComment(final Message message) {
        // true while the comment bar is not shown for this message
        boolean isCommentViewHidden = true;
        if (commentView != null) {
            if (message == null || message.status() != Message.MessageStatus.SENT) {
                commentView.setVisibility(View.GONE);
            } else {
                if (!ChatUtil.isReactionCardAllowed(message)) {
                    commentView.setVisibility(View.GONE);
                } else {
                    boolean isLiked = ChatUtil.isMessageLiked(message);
                    commentView.setKey(String.valueOf(message.messageId()));
                    commentView.setVisibility(View.VISIBLE);
                    commentView.setLikeGoodCount(ChatUtil.getReactionCount(message, "reaction_like_count"));
                    commentView.setCommentCount(ChatUtil.getReactionCount(message, "reaction_comment_count"));
                    commentView.setLikeGoodSelected(isLiked);
                    // An already liked message shows a selected, disabled like button.
                    commentView.setLikeGoodEnable(!isLiked);
                    commentView.setCommentViewListener(new CommentView.CommentListener() {
                        @Override
                        public void onUnlike() {
                            // Without an action listener the result is reported as failed
                            // (isSuccess false) at once, so the bar is updated without any
                            // request.
                            if (actionListener != null) {
                                actionListener.onCancelLike(message, toggleListener);
                            } else {
                                toggleListener.onToggle(String.valueOf(message
                                        .messageId()), false);
                            }
                        }

                        @Override
                        public void onLikeAnimationEnd() {
                            // Tracking runs before the like request, so the click is recorded even
                            // when no action listener is set.
                            ChatTrackingUtils.trackButtonClick(message, "FileLike");
                            if (actionListener != null) {
                                actionListener.onLike(message, toggleListener);
                            } else {
                                toggleListener.onToggle(String.valueOf(message
                                        .messageId()), false);
                            }
                        }

                        @Override
                        public void onCommentClick() {
                            ChatTrackingUtils.trackButtonClick(message, "FileComment");
                            // Comment clicks do nothing without an action listener. The extra
                            // click statistics are sent only after onComment, and ding messages
                            // are checked before report messages.
                            if (actionListener != null) {
                                actionListener.onComment(message);
                                if (message.privateExtension("dingId") != null) {
                                    StatisticsUtils.trackClick("ding_card_enter_click");
                                } else if (MessageUtils.isReportMessage(message)) {
                                    StatisticsUtils.trackClick("cloud_report_chat_comment");
                                }
                            }
                        }
                    });
                    isCommentViewHidden = false;
                }
            }
        }
        return isCommentViewHidden;
    }

    @Override
    protected void bindViews(Activity context, View anchor) {
        super.bindViews(context, anchor);
        this.commentView = (CommentView) contentView.findViewById(AppResources11.ViewIds.comment_view);
    }
}
