/*
 * Shows an ad badge driven by an AdsViewObject. Depending on the style type, bind makes one of a
 * red dot, a red-backed label, a plain text, a picture or an avatar visible and hides the rest. A
 * private visibilityState flag tracks whether the badge actually shows content. getVisibility
 * combines that flag with the real view visibility, so a valid but hidden ad leaves the frame
 * visible yet reports GONE. bind first calls setVisibility(VISIBLE), which resets the children to
 * red-dot mode, then overwrites them for the chosen style, using loadImage or loadAvatar to learn
 * whether it should fall back to the dot.
 */
package com.alibaba.android.dingtalkbase.widgets.views.ads;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;

import unnamed.AdsViewObject;
import unnamed.ResourceIds14;
import unnamed.TfsImageStrategy;

public class AdsView extends FrameLayout {
    private TextView contentText; // 文字内容
    private ImageView reddotIcon; // 小红点
    private TextView contentInRedText; // 红色底纹中的文字内容
    private View redInImgLayout;
    private ImageView picImage; // 广告图片内容
    private AvatarImageView avatar;
    /**
     * Starts as GONE, so an unbound view reports GONE from getVisibility even while the frame
     * itself is visible.
     */
    private int visibilityState = View.GONE;
    /**
     * Fetched from the Doraemon artifact registry; loadImage skips loading when it is null.
     */
    private ImageMagician imageMagician;

    public AdsView(Context context) {
        super(context);
        initViews(context);
    }

    public AdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AdsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * 初始化控件
     */
    private void initViews(Context context) {
        // Inflates with this frame as an attached root, so the children below are found directly
        // on this view.
        LayoutInflater.from(context).inflate(ResourceIds14.layout.ads_view_layout, this, true);
        contentText = (TextView) findViewById(ResourceIds14.id.tv_content);
        reddotIcon = (ImageView) findViewById(ResourceIds14.id.iv_reddot);
        contentInRedText = (TextView) findViewById(ResourceIds14.id.tv_content_in_red);
        redInImgLayout = findViewById(ResourceIds14.id.rl_red_in_img); //互相转换状态的图标放在一个layout中
        picImage = (ImageView) findViewById(ResourceIds14.id.iv_img);
        avatar = (AvatarImageView) findViewById(ResourceIds14.id.avatar);
        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
    }

    @Override
    public void setVisibility(int visibility) {  //设为0时，强制变为小红点类型
        // Forcing red-dot mode means a caller that simply shows the view gets a dot rather than
        // the last bound style.
        if (visibility == View.VISIBLE) {
            contentText.setVisibility(View.GONE);
            redInImgLayout.setVisibility(View.GONE);
            contentInRedText.setVisibility(View.GONE);
            reddotIcon.setVisibility(View.VISIBLE);
            visibilityState = View.VISIBLE;
        } else {
            visibilityState = View.GONE;
        }
        // The flag is updated before delegating; INVISIBLE and GONE both record GONE in the flag.
        super.setVisibility(visibility);
        requestLayout();
    }

    /**
     * 获取可视化状态 只有状态标记和当前控件自身都为VISIBLE时 才会返回View.VISIBLE
     */
    @Override
    public int getVisibility() {
        // Every other combination, including a real INVISIBLE, is reported as GONE.
        return visibilityState == View.VISIBLE &&
                super.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE;
    }

    /**
     * 使用viewObject数据
     */
    public void bind(AdsViewObject viewObject) {
        if (viewObject != null && viewObject.isValid()) {  // 广告有效 包括广告消失的情形
            // Must come before the style branches: setVisibility(VISIBLE) resets the children to
            // red-dot mode, and the branches below then overwrite that.
            setVisibility(View.VISIBLE);
            visibilityState = View.VISIBLE;
            int type = viewObject.getStyleType();
            if (type == AdsStyleType.STYLE_REDDOT.getValue()) {          // 小红点类型
                contentText.setVisibility(View.GONE);
                contentInRedText.setVisibility(View.GONE);
                redInImgLayout.setVisibility(View.GONE);
                if (viewObject.isVisible()) { // 广告可见，显示小红点
                    reddotIcon.setVisibility(View.VISIBLE);
                } else {
                    reddotIcon.setVisibility(View.GONE);
                    // The frame stays visible but the flag makes getVisibility report GONE; each
                    // style's hidden case does the same.
                    visibilityState = View.GONE;
                }
            } else if (type == AdsStyleType.STYLE_NUM.getValue()) {        // 数字类型
                reddotIcon.setVisibility(View.GONE);
                contentText.setVisibility(View.GONE);
                redInImgLayout.setVisibility(View.GONE);
                if (viewObject.isVisible()) { // 广告可见，显示数字
                    contentInRedText.setVisibility(View.VISIBLE);
                    contentInRedText.setBackgroundResource(ResourceIds14.drawable.tab_remind);
                    String count;
                    // Counts above 99 are capped, so a count of 150 shows "99+" while 42 shows
                    // "42".
                    if (viewObject.getCount() > 99) {
                        count = "99+";
                    } else {
                        count = String.valueOf(viewObject.getCount());
                    }
                    contentInRedText.setText(count);
                } else {
                    contentInRedText.setVisibility(View.GONE);
                    visibilityState = View.GONE;
                }
            } else if (type == AdsStyleType.STYLE_NEW.getValue()) {       // new类型
                reddotIcon.setVisibility(View.GONE);
                contentText.setVisibility(View.GONE);
                redInImgLayout.setVisibility(View.GONE);
                if (viewObject.isVisible()) { // 广告可见，显示new
                    contentInRedText.setVisibility(View.VISIBLE);
                    contentInRedText.setBackgroundResource(ResourceIds14.drawable.bg_corner_red);
                    contentInRedText.setText("NEW");
                } else {
                    contentInRedText.setVisibility(View.GONE);
                    visibilityState = View.GONE;
                }
            } else if (type == AdsStyleType.STYLE_TEXT_IN_RED.getValue()) {  //红lab类型
                reddotIcon.setVisibility(View.GONE);
                contentText.setVisibility(View.GONE);
                redInImgLayout.setVisibility(View.GONE);
                if (viewObject.isVisible()) { // 广告可见，显示文本或小红点
                    // With no text, the label falls back to a red dot so the badge still shows
                    // something.
                    if (!TextUtils.isEmpty(viewObject.getText())) {
                        contentInRedText.setVisibility(View.VISIBLE);
                        contentInRedText.setBackgroundResource(ResourceIds14.drawable.bg_corner_red);
                        contentInRedText.setText(viewObject.getText());
                    } else {
                        reddotIcon.setVisibility(View.VISIBLE);
                        contentInRedText.setVisibility(View.GONE);
                    }
                } else {
                    contentInRedText.setVisibility(View.GONE);
                    visibilityState = View.GONE;
                }
            } else if (type == AdsStyleType.STYLE_REDDOT_PIC_TEXT.getValue()) {     // 红点图片文字类型
                contentInRedText.setVisibility(View.GONE);
                avatar.setVisibility(View.GONE);
                if (viewObject.isVisible()) { // 广告可见，显示内容
                    if (!TextUtils.isEmpty(viewObject.getText())) {
                        contentText.setVisibility(View.VISIBLE);
                        contentText.setText(viewObject.getText());
                    } else {
                        contentText.setVisibility(View.GONE);
                    }

                    // loadImage also sets the picture view's own visibility, so only the
                    // surrounding layout is toggled here.
                    if (loadImage(viewObject, picImage)) {
                        reddotIcon.setVisibility(View.GONE);  //拿不到图片就显示小红点
                        redInImgLayout.setVisibility(View.VISIBLE);
                    } else {
                        reddotIcon.setVisibility(View.VISIBLE);
                        redInImgLayout.setVisibility(View.GONE);
                    }
                } else {
                    contentText.setVisibility(View.GONE);
                    reddotIcon.setVisibility(View.GONE);
                    redInImgLayout.setVisibility(View.GONE);
                    visibilityState = View.GONE;
                }
            } else if (type == AdsStyleType.STYLE_AVATAR_REDDOT.getValue()) {//头像小红点类型
                contentInRedText.setVisibility(View.GONE);
                contentText.setVisibility(View.GONE);
                picImage.setVisibility(View.GONE);
                if (viewObject.isVisible()) {
                    // loadAvatar does no null checks and relies on bind having already rejected a
                    // null viewObject.
                    if (loadAvatar(viewObject, avatar)) {
                        reddotIcon.setVisibility(View.GONE);  //拿不到头像就显示小红点
                        redInImgLayout.setVisibility(View.VISIBLE);
                    } else {
                        reddotIcon.setVisibility(View.VISIBLE);
                        redInImgLayout.setVisibility(View.GONE);
                    }
                } else {
                    reddotIcon.setVisibility(View.GONE);
                    redInImgLayout.setVisibility(View.GONE);
                    visibilityState = View.GONE;
                }
            } else {                                                    // 其他类型
                contentText.setVisibility(View.GONE);
                redInImgLayout.setVisibility(View.GONE);
                contentInRedText.setVisibility(View.GONE);
                if (viewObject.isVisible()) {
                    reddotIcon.setVisibility(View.VISIBLE);
                } else {
                    reddotIcon.setVisibility(View.GONE);
                    visibilityState = View.GONE;
                }
            }
            requestLayout();
        } else {  // 广告无效
            // setVisibility(GONE) already sets the flag; the assignment below keeps it GONE either
            // way.
            setVisibility(View.GONE);
            visibilityState = View.GONE;
        }
    }

    /**
     * 加载图片
     *
     * @param dto       广告dto数据
     * @param imageView 广告图片控件
     * @return 是否有可显示的图片
     */
    private boolean loadImage(AdsViewObject dto, ImageView imageView) {
        // A false result makes the caller show the red dot instead of the picture.
        if (dto == null || imageView == null) {
            return false;
        }
        // An empty media id hides the picture and returns false.
        if (TextUtils.isEmpty(dto.getImageMediaId())) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);

            // A positive default resource is shown first as a placeholder while the remote image
            // loads.
            if (dto.getDefaultImageRes() > 0) {
                imageView.setImageResource(dto.getDefaultImageRes());
            }

            // If parsing fails or yields null, ret keeps the raw media id, and that raw id is what
            // gets loaded.
            String ret = dto.getImageMediaId();
            MediaId mediaIdObj = null;
            try {
                mediaIdObj = MediaIdManager.transferToMediaIdObj(dto.getImageMediaId());
                if (mediaIdObj != null)
                    ret = MediaIdManager.transferToHttpUrl(dto.getImageMediaId());
            } catch (MediaIdEncodingException mee) {
                mee.printStackTrace();
            }
            // Images above 128 in either dimension are requested at
            // AvatarImageView.defaultImageSize on both sides; 200 by 100 is adapted, 128 by 128 is
            // not.
            if (mediaIdObj != null && (mediaIdObj.getWidth() > 128 || mediaIdObj.getHeight() > 128)) {
                TfsImageStrategy strategy = TfsImageStrategy.getInstance();
                    ret = strategy.adaptToPhone(ret,
                            AvatarImageView.defaultImageSize,
                            AvatarImageView.defaultImageSize);
            }

            if (imageMagician != null) {
                imageMagician.setImageDrawable(imageView, ret, null, 0, false, false, null);
            }

            // 有默认图片或图片地址时返回true，否则返回false以显示默认红点
            return dto.getDefaultImageRes() > 0 || !TextUtils.isEmpty(ret);
        }

        return false;
    }

    private boolean loadAvatar(AdsViewObject dto, AvatarImageView avatar) {
        // The avatar view is always shown. The result is true when either the text or the media id
        // is non-empty, so with both empty, bind shows the red dot.
        avatar.setVisibility(View.VISIBLE);
        avatar.setAvatar(dto.getText(), dto.getImageMediaId());
        return !TextUtils.isEmpty(dto.getText()) || !TextUtils.isEmpty(dto.getImageMediaId());
    }
}
