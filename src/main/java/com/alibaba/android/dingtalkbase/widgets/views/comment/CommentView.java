/*
 * A like-and-comment action row: the constructor reads styled attributes, inflates one of two
 * layouts and wires the click handlers, and the host then pushes counts, selection and a key in
 * through the public setters. Tapping like flips the selection at once, moves the count by one and
 * locks further taps until updateLikeResult with the matching key clears the lock; a failed result
 * restores the count and selection saved before the tap. A new like reaches the listener only when
 * the icon's bounce animation ends, while an unlike or a comment tap is reported immediately. The
 * mode attribute hides one of the two halves together with the divider.
 */
package com.alibaba.android.dingtalkbase.widgets.views.comment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;

import unnamed.ResourceIds14;
import unnamed.TextHelper;
import unnamed.ToastUtils5;

/**
 * 评论视图
 */
public class CommentView extends RelativeLayout {

    /**
     * 点赞布局
     */
    private RelativeLayout likeGoodLayout;

    /**
     * 回复布局
     */
    private RelativeLayout commentLayout;

    /**
     * 分割线
     */
    private View splitView;

    /**
     * 点赞文本
     */
    private TextView likeGoodText;

    /**
     * 评论文本
     */
    private TextView commentText;

    /**
     * 点赞图标
     */
    private IconFontTextView likeGoodIcon;

    /**
     * 评论图标
     */
    private IconFontTextView commentIcon;

    /**
     * 数据是横着的
     */
    private boolean directLeftRight = true;


    /**
     * 文本颜色
     */
    private ColorStateList textColor;

    /**
     * 分割线是否显示
     */
    private boolean showSplit = false;

    /**
     * 是否显示次数
     */
    private boolean showNumber = false;

    /**
     * 点赞功能是否可用
     */
    private boolean likeGoodEnabled = true;

    /**
     * 点赞数量
     */
    private long likeGoodCount;

    /**
     * 点赞状态
     */
    private boolean likeGoodSelected = false;

    /**
     * 点击点赞前的点赞数量
     */
    private long prevLikeCount;

    /**
     * 点击点赞前的点赞状态
     */
    private boolean prevLikeSelected = false;

    /**
     * 评论数量
     */
    private long commentCount;

    /**
     * 事件监听器
     */
    private CommentListener listener;

    /**
     * 点赞动画
     */
    private AnimatorSet animatorSet;

    /**
     * 点赞模式
     * 0--都显示
     * 1--只显示点赞
     * 2--只显示评论
     */
    private int mode = 0;

    /**
     * 用于校验的 key
     */
    private String key;

    /**
     * 点赞响应正在处理
     */
    private boolean likeProcessing;

    /**
     * Shared by both scale animators; its tension of 4 drives the fraction past its end before
     * settling back, which gives the bounce its overshoot.
     */
    private final OvershootInterpolator interpolator = new OvershootInterpolator(4);

    public CommentView(Context context) {
        this(context, null);
    }

    public CommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read before initView because directLeftRight picks the layout to inflate
        // and mode and textColor are applied to the inflated views; any attribute left unset keeps
        // the default written here.
        TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds14.StyleableIds.CommentView);
        if (array != null) {
            directLeftRight = array.getBoolean(ResourceIds14.StyleableIds.CommentView_directLeftRight, true);
            showSplit = array.getBoolean(ResourceIds14.StyleableIds.CommentView_showSplit, false);
            showNumber = array.getBoolean(ResourceIds14.StyleableIds.CommentView_showNumber, false);
            textColor = array.getColorStateList(ResourceIds14.StyleableIds.CommentView_textColor);
            mode = array.getInteger(ResourceIds14.StyleableIds.CommentView_mode, 0);
            array.recycle();
        }
        initView(context);
    }


    /**
     * 初始化布局
     */
    private void initView(Context context) {
        // Both layouts must contain every id looked up below, since each result is cast and used
        // with no null check.
        View content = LayoutInflater.from(context).inflate(directLeftRight ? ResourceIds14.LayoutIds.layout_comment_view : ResourceIds14.LayoutIds.layout_comment_direct_undown, null);
        likeGoodLayout = (RelativeLayout) content.findViewById(ResourceIds14.ViewIds.rl_like_good);
        commentLayout = (RelativeLayout) content.findViewById(ResourceIds14.ViewIds.rl_comment);
        likeGoodText = (TextView) content.findViewById(ResourceIds14.ViewIds.tv_like_good);
        commentText = (TextView) content.findViewById(ResourceIds14.ViewIds.tv_comment);
        likeGoodIcon = (IconFontTextView) content.findViewById(ResourceIds14.ViewIds.iv_like_good);
        commentIcon = (IconFontTextView) content.findViewById(ResourceIds14.ViewIds.iv_comment);
        splitView = content.findViewById(ResourceIds14.ViewIds.view_split);
        // Only the comment text and icon take the styled colour; the like text and icon keep the
        // layout's own colours.
        if (textColor != null) {
            commentText.setTextColor(textColor);
            commentIcon.setTextColor(textColor);
        }

        // mode为0显示点赞和评论
        if (mode == 1) {
            // mode为1显示点赞
            commentLayout.setVisibility(GONE);
            splitView.setVisibility(GONE);
        } else if (mode == 2) {
            // mode为2显示评论
            likeGoodLayout.setVisibility(GONE);
            splitView.setVisibility(GONE);
        }
        addView(content);

        likeGoodLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // likeProcessing is set by every tap that gets past this check and cleared only by
                // updateLikeResult with processing false and the matching key, so until the host
                // reports back each further tap only shows the too-frequent toast.
                if (likeProcessing) {
                    ToastUtils5.showToast(ResourceIds14.StringIds.dt_base_click_too_frequently);
                    return;
                }
                likeProcessing = true;
                // The state before the tap is saved so that updateLikeResult or resetLikeState can
                // put it back if the request fails.
                prevLikeSelected = likeGoodSelected;
                prevLikeCount = likeGoodCount;
                likeGoodSelected = !likeGoodSelected;
                // Example: count 3, not liked, tap gives count 4, filled icon and a bounce; once
                // the lock is cleared, another tap gives count 3, outline icon and onUnlike.
                if (likeGoodSelected) {
                    long tempLikeCount = likeGoodCount + 1;
                    setLikeGoodCount(tempLikeCount);
                    setLikeGoodSelected(true);
                    // The listener hears about a new like only from the animator set's end
                    // callback, not from this handler.
                    playLikeAnimation();
                } else {
                    // 点赞完后进行取消点赞的动作
                    long tempLikeCount = likeGoodCount - 1;
                    // From a count of 0 this stores -1, which setLikeGoodCount labels without a
                    // number, just as it labels 0.
                    setLikeGoodCount(tempLikeCount);
                    setLikeGoodSelected(false);
                    if (listener != null) {
                        listener.onUnlike();
                    }
                }
            }
        });
        commentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentClick();
                }
            }
        });
    }


    /**
     * 播放动画
     */
    private void playLikeAnimation() {
        // The set is built on the first like and reused afterwards, so its animators and listeners
        // are attached only once.
        if (animatorSet == null) {
            //创建点赞图标动画
            animatorSet = new AnimatorSet();

            ObjectAnimator bounceAnimX = ObjectAnimator.ofFloat(likeGoodIcon, "scaleX", 1, 1.8f, 1);
            bounceAnimX.setDuration(300);
            bounceAnimX.setInterpolator(interpolator);

            ObjectAnimator bounceAnimY = ObjectAnimator.ofFloat(likeGoodIcon, "scaleY", 1, 1.8f, 1);
            bounceAnimY.setDuration(300);
            bounceAnimY.setInterpolator(interpolator);
            // Sets the filled icon again when the Y bounce starts.
            bounceAnimY.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    setLikeGoodSelected(true);
                }
            });

            // X and Y scale run together, so the icon grows evenly to 1.8 times its size and back.
            animatorSet.play(bounceAnimX).with(bounceAnimY);
            // Runs once both scale animators finish, whatever the like state is by then.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (listener != null) {
                        listener.onLikeAnimationEnd();
                    }
                }
            });
        }

        // The duration set on the whole set overrides each child's, keeping both at 300 ms.
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * 设置点赞数量
     */
    public void setLikeGoodCount(long likeCount) {
        // The label is rebuilt only when the value changes; since the field starts at 0, setting 0
        // first leaves the layout's initial text in place.
        if (likeGoodCount != likeCount) {
            likeGoodCount = likeCount;
            String text = "";
            // Example: 0 or less shows the bare praise string, while 5 shows that string followed
            // by (5).
            if (likeCount <= 0) {
                text = getContext().getString(ResourceIds14.StringIds.dt_chat_quick_message_praise);
            } else {
                text = TextHelper.concat(getContext().getString(ResourceIds14.StringIds.dt_chat_quick_message_praise), "(", String.valueOf(likeCount), ")");
            }
            likeGoodText.setText(text);
        }
    }

    /**
     * 设置评论数量
     */
    public void setCommentCount(long commentCount) {
        // Same rule as setLikeGoodCount: an unchanged value skips the update, a count of 2 renders
        // as the comment string followed by (2), and 0 or less renders the string alone.
        if (this.commentCount != commentCount) {
            this.commentCount = commentCount;
            String text = "";
            if (commentCount <= 0) {
                text = getContext().getString(ResourceIds14.StringIds.dt_reaction_icon_comment);
            } else {
                text = TextHelper.concat(getContext().getString(ResourceIds14.StringIds.dt_reaction_icon_comment), "(", String.valueOf(commentCount), ")");
            }
            commentText.setText(text);
        }
    }


    /**
     * 设置点赞是否可用
     */
    public void setLikeGoodEnable(boolean enable) {
        likeGoodEnabled = enable;
    }

    /**
     * 更新点赞请求的处理状态，请求失败时恢复点赞前的数量和状态
     * key 用于校验
     */
    public void updateLikeResult(String key, boolean processing, boolean isSuccess) {
        // TextUtils.equals treats two nulls as equal, so if no key was ever set, a null key also
        // matches.
        if (TextUtils.equals(key, this.key)) {
            // Passing processing false unlocks the like button; passing true keeps it locked.
            likeProcessing = processing;
            // 表示不成功，需要去修改数据
            if (!isSuccess) {
                // Restores only the values saved at the last tap; a running animation and any
                // listener callback already sent are not undone.
                this.setLikeGoodCount(prevLikeCount);
                this.setLikeGoodSelected(prevLikeSelected);
            }
        }
    }


    /**
     * 按需恢复点赞前的数量和状态
     * key 用于校验
     */
    public void resetLikeState(String key, boolean isResetLikeCount, boolean isResetLikeSelected) {
        // Lets the host roll back the count and the icon separately, for example restoring the
        // count while keeping the selection; the tap lock is left as it is.
        if (TextUtils.equals(key, this.key)) {
            if (isResetLikeCount) {
                setLikeGoodCount(prevLikeCount);
            }
            if (isResetLikeSelected) {
                setLikeGoodSelected(prevLikeSelected);
            }
        }
    }

    /**
     * key 用于校验
     */
    public void setKey(String key) {
        // The host passes this same key back to updateLikeResult and resetLikeState, which ignore
        // any call whose key does not match.
        this.key = key;
    }


    /**
     * 设置点赞状态
     *
     * @param likeGoodSelected 点赞状态
     */
    public void setLikeGoodSelected(boolean likeGoodSelected) {
        // Only swaps the icon glyph between the filled and outline strings; the count and the lock
        // are not touched.
        this.likeGoodSelected = likeGoodSelected;
        if (likeGoodSelected) {
            likeGoodIcon.setText(getContext().getString(ResourceIds14.StringIds.icon_likegood_fill));
        } else {
            likeGoodIcon.setText(getContext().getString(ResourceIds14.StringIds.icon_likegood));
        }
    }

    /**
     * 设置监听器
     */
    public void setCommentViewListener(CommentListener commentViewListener) {
        // A single listener is held; a later call through either overload replaces it, and null
        // clears it.
        this.listener = commentViewListener;
    }


    /**
     * The row's actions as a list of link messages names them: a like (after its animation), a
     * comment, and taking the like back.
     */
    public interface CommentViewListener {
        void onContentAction();

        void onCommentAction();

        void onCommentActionWithCallback();
    }

    /** The link list's listener, told of the same taps as a CommentListener. */
    public void setCommentViewListener(final CommentViewListener commentViewListener) {
        // A null argument clears the listener instead of wrapping it; a bare null literal is
        // ambiguous between the two overloads, so callers need a cast.
        setCommentViewListener(commentViewListener == null ? null : new CommentListener() {
            @Override
            public void onLikeAnimationEnd() {
                // Each wrapper callback forwards one event: animation end goes to onContentAction,
                // unlike to onCommentActionWithCallback and a comment tap to onCommentAction.
                commentViewListener.onContentAction();
            }

            @Override
            public void onUnlike() {
                commentViewListener.onCommentActionWithCallback();
            }

            @Override
            public void onCommentClick() {
                commentViewListener.onCommentAction();
            }
        });
    }

    /**
     * Events raised by the row: onLikeAnimationEnd after a new like's bounce, onUnlike when a tap
     * removes the like, and onCommentClick when the comment half is tapped.
     */
    public interface CommentListener {
        void onLikeAnimationEnd();

        void onUnlike();

        void onCommentClick();
    }


}
