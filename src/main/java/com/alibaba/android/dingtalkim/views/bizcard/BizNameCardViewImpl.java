/*
 * Renders a business name card from a BizNameCardDo into an inflated layout. Every constructor
 * calls initialize, which fetches the image loader, inflates the layout into this view and binds
 * the child fields. setDataToView is the entry point: text fields are shown or collapsed by
 * emptiness, the card and org authentication marks are set, and a theme JSON string drives the
 * background image or color, mask, logo and text colors. A non-null card also gets a click
 * listener that opens the card's url in a common web view or logs an error. A null card resets
 * everything to defaults and removes the listener.
 */
package com.alibaba.android.dingtalkim.views.bizcard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.model.CardNewStyleObject;
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.base.model.BizNameCardDo;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;

import java.util.Map;

import unnamed.MediaIdUtils;
import unnamed.JsonUtils;
import unnamed.TraceLogger2;
import unnamed.AppResources11;

/**
 * A class to display Business Card
 *
 */
public class BizNameCardViewImpl extends BizNameCardView {

    // name card view
    /**
     * image view: background image
     */
    protected ImageView backgroundView;
    /**
     * avatar view: user icon
     */
    protected AvatarImageView avatarView;
    /**
     * text view: user name
     */
    protected TextView nameView;
    /**
     * view: badge shown if this card is authed
     */
    protected View cardAuthedBadge;
    /**
     * text view: the name of the company this business card belonged to
     */
    protected TextView companyView;
    /**
     * layout view for org authed logo, like visibility
     */
    protected FrameLayout certificateLayout;

    /**
     * text view: user's working title
     */
    protected TextView positionView;

    /**
     * text view: working phone number
     */
    protected TextView phoneView;

    /**
     * text view: business email address
     */
    protected TextView emailView;

    /**
     * text view: the address of the company this business card belonged to
     */
    protected TextView addressView;

    /**
     * icon font text view: org authed icon,
     * orange for auth level 1, blue otherwise.
     */
    protected IconFontTextView certificationIcon;

    /**
     * 背景遮罩
     */
    protected View shadowView;

    /**
     * 配置的logo
     */
    protected ImageView logoView;

    /**
     * Stored by initialize; the click listener passes it to the web view navigation, and
     * setOrgAuthMark needs it to resolve the certification colors.
     */
    private Context context;
    /**
     * image manager
     */
    private ImageMagician imageMagician;

    /**
     * Latest card given to setDataToView; the click listener reads this field when the tap
     * happens, not when the listener was created.
     */
    private BizNameCardDo bizNameCard;

    /**
     * BizNameCardViewImpl with the context of the activity
     */
    public BizNameCardViewImpl(Context context) {
        super(context);
        // initialize runs after super so the layout can be inflated into an already constructed
        // view.
        initialize(context);
    }

    /**
     * BizNameCardViewImpl with the context of the activity and attribute set
     */
    public BizNameCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    /**
     * BizNameCardViewImpl with the context of the activity and attribute set and defStyle
     */
    public BizNameCardViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    /**
     * initialize
     */
    private void initialize(Context context) {
        this.context = context;

        // The loader is looked up under the "IMAGE" key and later used to load the logo and
        // background images asynchronously into their ImageViews.
        if (this.imageMagician == null) {
            this.imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        }

        // inflate layout
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        // Binding must follow inflation, because findViewById searches the children just attached
        // to this view; an id absent from the layout leaves its field null, which the static text
        // and visibility helpers tolerate.
        bindViews(this);
    }

    @Override
    public int getLayoutId() {
        // Read by initialize to choose the layout inflated into this view.
        return AppResources11.LayoutIds.item_chat_biz_namecard;
    }

    /**
     * bind to its child views
     *
     * @param view the inflated view
     */
    private void bindViews(View view) {
        // background image
        backgroundView = (ImageView) view.findViewById(AppResources11.ViewIds.img_background);

        // name card view
        avatarView = (AvatarImageView) view.findViewById(AppResources11.ViewIds.name_card_iv_avatar);
        // Each lookup depends on the id existing in item_chat_biz_namecard; the casts assume the
        // matching widget types in that layout.
        nameView = (TextView) view.findViewById(AppResources11.ViewIds.name_card_name);
        cardAuthedBadge = view.findViewById(AppResources11.ViewIds.card_authed_badge);
        companyView = (TextView) view.findViewById(AppResources11.ViewIds.name_card_company);
        certificateLayout = (FrameLayout) view.findViewById(AppResources11.ViewIds.name_card_certificate);
        positionView = (TextView) view.findViewById(AppResources11.ViewIds.name_card_position);
        phoneView = (TextView) view.findViewById(AppResources11.ViewIds.name_card_phone);
        emailView = (TextView) view.findViewById(AppResources11.ViewIds.name_card_email);
        addressView = (TextView) view.findViewById(AppResources11.ViewIds.name_card_address);
        certificationIcon = (IconFontTextView) view.findViewById(AppResources11.ViewIds.iftv_certification);
        logoView = (ImageView) view.findViewById(AppResources11.ViewIds.name_card_iv_logo);
        shadowView = view.findViewById(AppResources11.ViewIds.name_card_shadow);
    }

    @Override
    public void setDataToView(BizNameCardDo bizNameCardDo) {
        // The field is set before branching so the listener installed below sees this card.
        bizNameCard = bizNameCardDo;

        if (null == bizNameCard) {
            // show default avatar
            if (avatarView != null) {
                avatarView.setAvatar("", null);
            }
            // clear name
            setTextVisible(nameView, "");
            // set data if need, else hide the item
            setTextOrHide(companyView, "");
            setTextOrHide(positionView, "");
            setTextOrHide(emailView, "");
            setTextOrHide(addressView, "");
            setTextOrHide(phoneView, "");
            setCardAuthMark(false);
            // Hidden directly because setOrgAuthMark needs a non-null card.
            setViewVisibility(certificateLayout, View.GONE);
            // A null style string makes setCardStyle fall back to the default style object, hide
            // the logo and reset the background.
            setCardStyle(null);

            // Looked up on every call; clearing the listener means tapping an empty card does
            // nothing.
            findViewById(AppResources11.ViewIds.ll_biz_name_card).setOnClickListener(null);

        } else {
            // avatar
            updateAvatar();

            // name card name
            setTextVisible(nameView, bizNameCard.name);

            // 根据名片内各内容的显示情况设置相应的视图是否可见。
            setTextOrHide(companyView, bizNameCard.orgName);

            // Each field collapses to GONE when empty, so the layout closes up around missing
            // lines.
            setTextOrHide(positionView, bizNameCard.title);

            setTextOrHide(emailView, bizNameCard.email);

            setTextOrHide(addressView, bizNameCard.address);

            setTextOrHide(phoneView, bizNameCard.tel);

            // 名片认证标识和公司认证标识单独设置
            setCardAuthMark(bizNameCard.cardAuthed);
            // Runs after setCardAuthMark; when the card itself is authed, the org certification is
            // hidden so only one mark shows.
            setOrgAuthMark(bizNameCard);

            // themeConfig is a JSON object string; an empty one yields the default style.
            setCardStyle(bizNameCard.themeConfig);

            // set name card click listener
            findViewById(AppResources11.ViewIds.ll_biz_name_card).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // url is read from the field at tap time; with an empty url nothing opens and
                    // only a log line is written.
                    if (!TextUtils.isEmpty(bizNameCard.url)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", bizNameCard.url);
                        // The web view receives the address under the "url" key of the bundle.
                        LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(context, bundle);
                    } else {
                        DDStringBuilder info = DDStringBuilderProxy.getDDStringBuilder();
                        info.append("[BizNameCardViewImpl]setDataToView  url=");
                        info.append(bizNameCard.url);
                        TraceLogger2.logError("im", "BizNameCardView", info.toString());
                    }
                }
            });
        }
    }

    /**
     * update avatar
     */
    private void updateAvatar() {
        if (avatarView != null && bizNameCard != null) {
            // The avatar gets both the name and the media URL, so it has the name to work with
            // alongside the image address.
            String url = MediaIdUtils.toHttpUrl(bizNameCard.avatarMediaId);
            avatarView.setAvatar(bizNameCard.name, url);
        } else if (avatarView != null) {
            avatarView.setAvatar("", null);
        }
    }

    /**
     * parse card style json and use it
     *
     * @param styleJson styleJson
     */
    private void setCardStyle(String styleJson) {
        // Starts from the default style and replaces it wholesale, without merging, when the JSON
        // yields a map. For example, {"nameBlockColor":"#FF0000"} gives a style whose other fields
        // are null, so the background falls back to white and only the name color changes.
        CardNewStyleObject cardNewStyle = CardNewStyleObject.getDefaultObject();
        Map<String, String> styleMap = null;
        if (!TextUtils.isEmpty(styleJson)) {
            styleMap = JsonUtils.fromJson(styleJson, Map.class);
        }
        // No map means an empty string or a null result from fromJson; both keep the default
        // style.
        if (styleMap != null) {
            cardNewStyle = buildStyleObject(styleMap);
        }
        setCardBackground(cardNewStyle);
        // set logo.
        setOrgLogo(styleMap);
        // The name has its own color, company and position share titleBlockColor, and the three
        // contact lines share telBlockColor; an empty value leaves that view's current color as it
        // was.
        setTextColorSafely(nameView, cardNewStyle.nameBlockColor);
        setTextColorSafely(companyView, cardNewStyle.titleBlockColor);
        setTextColorSafely(positionView, cardNewStyle.titleBlockColor);
        setTextColorSafely(phoneView, cardNewStyle.telBlockColor);
        setTextColorSafely(emailView, cardNewStyle.telBlockColor);
        setTextColorSafely(addressView, cardNewStyle.telBlockColor);
    }


    /**
     * convert style map to style object
     */
    private CardNewStyleObject buildStyleObject(Map<String, String> styleMap) {
        // Keys absent from the map become null fields here, and a null map gives an object with
        // all fields unset.
        CardNewStyleObject styleObject = new CardNewStyleObject();
        if (null != styleMap) {
            styleObject.bgColor = styleMap.get("bgColor");
            styleObject.bgMaskColor = styleMap.get("bgMaskColor");
            styleObject.bgMediaId = styleMap.get("bgMediaId");
            styleObject.nameBlockColor = styleMap.get("nameBlockColor");
            styleObject.titleBlockColor = styleMap.get("titleBlockColor");
            styleObject.telBlockColor = styleMap.get("telBlockColor");
            styleObject.btnBlockColor = styleMap.get("btnBlockColor");
            styleObject.qrColor = styleMap.get("qrColor");
            styleObject.iconMediaId = styleMap.get("iconMediaId");
        }
        return styleObject;
    }

    private void setOrgLogo(Map<String, String> styleMap) {
        // Stays empty when there is no map, which hides the logo below.
        String logoMediaId = "";
        if (styleMap != null) {
            logoMediaId = styleMap.get("logoMediaId");
        }
        if (TextUtils.isEmpty(logoMediaId)) {
            logoView.setVisibility(View.GONE);
        } else {
            String url = MediaIdUtils.toHttpUrl(logoMediaId);
            logoView.setVisibility(View.VISIBLE);
            // The view is made visible before the image loads, so it shows while the remote logo
            // is fetched.
            imageMagician.setImageDrawable(logoView, url, null);
        }
    }

    private void setCardBackground(CardNewStyleObject cardNewStyle) {
        // A background image takes precedence over bgColor, and the mask is only ever shown on top
        // of an image.
        if (null != cardNewStyle) {
            String iconUrl = "";
            if (!TextUtils.isEmpty(cardNewStyle.bgMediaId)) {
                iconUrl = MediaIdUtils.toHttpUrl(cardNewStyle.bgMediaId);
            }
            if (!TextUtils.isEmpty(iconUrl)) {
                // Loads the image asynchronously into the background view.
                imageMagician.setImageDrawable(backgroundView, iconUrl, null, 0, false, false, null);
                if (!TextUtils.isEmpty(cardNewStyle.bgMaskColor)) {
                    try {
                        shadowView.setVisibility(VISIBLE);
                        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB", e.g.
                        // "#80000000" gives a half transparent black mask; unparseable text
                        // throws, and the catch logs it and hides the mask.
                        shadowView.setBackgroundColor(Color.parseColor(cardNewStyle.bgMaskColor));
                    } catch (Exception e) {
                        DDStringBuilder info = DDStringBuilderProxy.getDDStringBuilder();
                        info.append("[BizNameCardViewImpl]setCardBackground Color.parseColor bgMaskColor ");
                        info.append(cardNewStyle.bgMaskColor);
                        info.append(" error ");
                        info.append(e.getMessage());
                        TraceLogger2.logError("im", "BizNameCardView", info.toString());
                        shadowView.setVisibility(GONE);
                    }
                } else {
                    shadowView.setVisibility(GONE);
                }
            } else {
                // White is the fallback both when bgColor is empty and when it fails to parse.
                int bgColor = Color.WHITE;
                try {
                    if (!TextUtils.isEmpty(cardNewStyle.bgColor)) {
                        bgColor = Color.parseColor(cardNewStyle.bgColor);
                    }
                } catch (Exception e) {
                    DDStringBuilder info = DDStringBuilderProxy.getDDStringBuilder();
                    info.append("[BizNameCardViewImpl]setCardBackground Color.parseColor bgColor ");
                    info.append(cardNewStyle.bgColor);
                    info.append(" error ");
                    info.append(e.getMessage());
                    TraceLogger2.logError("im", "BizNameCardView", info.toString());
                }
                // A plain color background never shows the mask, so one left visible by an earlier
                // image style is hidden here.
                shadowView.setVisibility(GONE);
                backgroundView.setImageDrawable(new ColorDrawable(bgColor));
            }
        }
    }

    /**
     * set auth mark of the card
     */
    private void setCardAuthMark(boolean authed) {
        // GONE rather than INVISIBLE, so the badge takes no space when the card is not authed.
        setViewVisibility(cardAuthedBadge, authed ? View.VISIBLE : View.GONE);
    }

    /**
     * set auth mark of the org
     */
    private void setOrgAuthMark(BizNameCardDo card) {
        // The org mark needs a company name, an unauthed card and a context; any other combination
        // hides it.
        if (!TextUtils.isEmpty(card.orgName) && !card.cardAuthed && context != null) {
            if (card.orgAuthed) {
                setViewVisibility(certificateLayout, View.VISIBLE);

                // 认证等级为1时使用橙色
                if (card.orgAuthLevel == 1) {
                    certificationIcon.setTextColor(ContextCompat.getColor(context, AppResources11.ColorIds.security_bg_orange));
                } else {
                    certificationIcon.setTextColor(ContextCompat.getColor(context, AppResources11.ColorIds.bg_blue));
                }
            } else {
                setViewVisibility(certificateLayout, View.GONE);
            }
        } else {
            setViewVisibility(certificateLayout, View.GONE);
        }
    }

    /**
     * set text, or hide the view if the text is empty
     */
    private static void setTextOrHide(TextView textView, String content) {
        // A null or empty text collapses the view with GONE; the stale text is left in place but
        // not shown.
        if (textView != null) {
            if (TextUtils.isEmpty(content)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setText(content);
                textView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * show the view and set its text
     */
    private static void setTextVisible(TextView textView, String content) {
        // Unlike setTextOrHide, the view stays visible even with empty text, so the name line
        // keeps its place.
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(content);
        }
    }

    /**
     * 设置文本色值
     */
    private static void setTextColorSafely(TextView textView, String styleValue) {
        // Empty values are skipped, and parse failures are logged, leaving the previous color.
        if (textView != null && !TextUtils.isEmpty(styleValue)) {
            try {
                textView.setTextColor(Color.parseColor(styleValue));
            } catch (Exception e) {
                DDStringBuilder info = DDStringBuilderProxy.getDDStringBuilder();
                info.append("[BizNameCardViewImpl]setTextColor Color.parseColor ");
                info.append(styleValue);
                info.append(" error ");
                info.append(e.getMessage());
                TraceLogger2.logError("im", "BizNameCardView", info.toString());
            }
        }
    }

    /**
     * 设置view的可见性
     */
    private static void setViewVisibility(View view, int visibility){
        try {
            // Visibility is only written when it differs from the current value; any exception is
            // logged instead of propagating.
            if (view != null && view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        } catch (Exception e) {
            DDStringBuilder info = DDStringBuilderProxy.getDDStringBuilder();
            info.append("[BizNameCardViewImpl]setViewVisible  ");
            info.append(e.getMessage());
            TraceLogger2.logError("im", "BizNameCardView", info.toString());
        }
    }

}
