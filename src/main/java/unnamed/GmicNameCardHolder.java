/*
 * Renders a shared business-card message inside a chat bubble and handles two taps on it: saving
 * the card to favorites and opening the company's home page. extractNameCard pulls the card from
 * the message's mThirdPartyDo, and binding and both click handlers call it. A message without a
 * card therefore leaves the views untouched and makes taps do nothing. bindViews and bindContent
 * are final, so subclasses supply layouts and extend only through the onViewCreated and
 * onBindExtraData hooks, which run after the base work. Pixel sizes for the logo and the name
 * width are read once per instance from application resources.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.bizcard.BusinessCardObject;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkim.base.model.GmicNameCardDo;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.wukong.im.Message;

public abstract class GmicNameCardHolder extends ChatMessageItem implements View.OnClickListener {
    private ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
    /**
     * Edge length in pixels of the company logo, used for both width and height when a convertible
     * icon URL is resized. It is filled in by the instance initializer at the end of the class.
     */
    private int companyAvatarSize;
    /**
     * Two alternative maximum widths for the name view, chosen on each bind by whether the card's
     * user is certified.
     */
    private int nameMaxWidthCertified;
    private int nameMaxWidthUncertified;

    private TextView favoriteView;
    private TextView userNameView;
    private TextView certifiedView;
    private TextView jobTitleView;
    private ViewGroup expandInfoLayout;
    private TextView phoneView;
    private TextView emailView;

    private ViewGroup companyInfoLayout;
    private ImageView companyLogoView;
    private TextView companyNameView;
    private TextView certIconView;
    private ImageView companyArrowView;

    public GmicNameCardHolder(boolean toDirection) {
        super(toDirection);
    }

    @Override
    protected final void bindViews(Activity activity, View contentView) {
        // Every view is resolved once here and reused by each later bind. bindCardInfo
        // dereferences all of them without null checks, so the layout has to provide each of these
        // ids.
        favoriteView = (TextView) itemView.findViewById(R.id.tv_add_favorite);
        userNameView = (TextView) itemView.findViewById(R.id.tv_user_name);
        certifiedView = (TextView) itemView.findViewById(R.id.tv_is_user_certified);
        jobTitleView = (TextView) itemView.findViewById(R.id.tv_user_job_title);
        expandInfoLayout = (ViewGroup) itemView.findViewById(R.id.ll_expand_info);
        phoneView = (TextView) itemView.findViewById(R.id.tv_phone_number);
        emailView = (TextView) itemView.findViewById(R.id.tv_email);
        companyInfoLayout = (ViewGroup) itemView.findViewById(R.id.ll_company_info);
        companyLogoView = (ImageView) itemView.findViewById(R.id.iv_company_logo);
        companyNameView = (TextView) itemView.findViewById(R.id.tv_company_name);
        certIconView = (TextView) itemView.findViewById(R.id.if_icon);
        companyArrowView = (ImageView) itemView.findViewById(R.id.iv_company_arrow);

        // Returning true marks every long press on the bubble as handled, so it goes no further in
        // the view's long-click processing.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        // Both click targets route to onClick, which tells them apart by view id.
        favoriteView.setOnClickListener(this);
        companyInfoLayout.setOnClickListener(this);
        // Called last, so a subclass sees every base view already bound.
        onViewCreated(contentView);
    }

    /**
     * Hook for subclasses to look up their own views; empty by default.
     */
    protected void onViewCreated(View contentView) {

    }


    @Override
    protected final void bindContent(Activity activity, Message message, int position) {

        // Base card fields are bound first and the subclass hook runs after them, so a subclass
        // can override what the base set.
        bindCardInfo(activity, message, position);
        onBindExtraData(activity, message, position);

    }

    private void bindCardInfo(Activity activity, Message message, int position) {
        // Null when the message carries no card; no view is updated in that case.
        GmicNameCardDo nameCardDo = extractNameCard(message);
        if (nameCardDo == null) {
            return;
        }

        // The favorite button is hidden when the card's user id equals the current user's uid,
        // i.e. on the viewer's own card.
        if (nameCardDo.cardUserId == UserEngineInterface.getInterfaceImpl().getCurrentUid()) {
            favoriteView.setVisibility(View.GONE);
        } else {
            favoriteView.setVisibility(View.VISIBLE);
        }

        userNameView.setText(nameCardDo.name);
        if (nameCardDo.isUserCertified()) {
            // getMaxWidth exists only from API 16 (JELLY_BEAN), so older devices set the width on
            // every bind. Newer ones skip the call when the width already matches, avoiding a
            // needless relayout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (userNameView.getMaxWidth() != nameMaxWidthCertified) {
                    userNameView.setMaxWidth(nameMaxWidthCertified);
                }
            } else {
                userNameView.setMaxWidth(nameMaxWidthCertified);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (userNameView.getMaxWidth() != nameMaxWidthUncertified) {
                    userNameView.setMaxWidth(nameMaxWidthUncertified);
                }
            } else {
                userNameView.setMaxWidth(nameMaxWidthUncertified);
            }
        }
        // Badge visibility follows the same certification flag that picked the name width.
        certifiedView.setVisibility(nameCardDo.isUserCertified() ? View.VISIBLE : View.GONE);

        jobTitleView.setText(nameCardDo.jobTitle);
        // A null or empty job title hides the line instead of leaving a blank row.
        jobTitleView.setVisibility(TextUtils.isEmpty(nameCardDo.jobTitle) ? View.GONE : View.VISIBLE);

        // The contact block is hidden only when both phone and email are empty; otherwise each row
        // is shown on its own. For example, a phone set with an empty email shows the block with
        // just the phone row.
        if (TextUtils.isEmpty(nameCardDo.phoneNum) && TextUtils.isEmpty(nameCardDo.email)) {
            expandInfoLayout.setVisibility(View.GONE);
        } else {
            expandInfoLayout.setVisibility(View.VISIBLE);
            phoneView.setVisibility(TextUtils.isEmpty(nameCardDo.phoneNum) ? View.GONE : View.VISIBLE);
            phoneView.setText(nameCardDo.phoneNum);
            emailView.setVisibility(TextUtils.isEmpty(nameCardDo.email) ? View.GONE : View.VISIBLE);
            emailView.setText(nameCardDo.email);
        }
        // With no company name the whole company section is hidden, including logo, badge and
        // arrow. Because that section is also the click target, taps on it stop too.
        if (TextUtils.isEmpty(nameCardDo.compName)) {
            companyInfoLayout.setVisibility(View.GONE);
        } else {
            companyInfoLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(nameCardDo.compIcon)) {
                companyLogoView.setVisibility(View.GONE);
            } else {
                companyLogoView.setVisibility(View.VISIBLE);
                String url = nameCardDo.compIcon;
                // A convertible icon is turned into a media-id URL, then an HTTP URL, then resized
                // to companyAvatarSize on each side. Any other value goes to the loader unchanged.
                if (MediaIdUtils.isConvertibleUrl(nameCardDo.compIcon)) {
                    final String mediaIdUrl = MediaIdUtils.toMediaIdUrl(nameCardDo.compIcon);
                    final String httpUrl = MediaIdUtils.toHttpUrl(mediaIdUrl);
                    TfsImageStrategy strategy = TfsImageStrategy.getInstance();
                    url = strategy.adaptToPhone(httpUrl, companyAvatarSize, companyAvatarSize);
                }
                imageMagician.setImageDrawable(companyLogoView, url, null, 9, false, false, null);
            }
            companyNameView.setText(nameCardDo.compName);

            // Both branches set text and color, so a recycled view never keeps the other state's
            // color.
            Resources resources = DingtalkBase.getInstance().getApplication().getResources();
            if (nameCardDo.isCompCertified()) {
                certIconView.setText(R.string.icon_certification_f);
                certIconView.setTextColor(resources.getColor(R.color.ui_common_warming_bg_color));
            } else {
                certIconView.setText(R.string.icon_nocertification_fill);
                certIconView.setTextColor(resources.getColor(R.color.ui_common_level3_text_color));
            }

            // The arrow is shown only when a corp id exists, matching openCompanyHome, which does
            // nothing without one.
            companyArrowView.setVisibility(TextUtils.isEmpty(nameCardDo.compCorpId) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Hook run after the card is bound; empty by default.
     */
    protected void onBindExtraData(Activity activity, Message message, int position) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_company_info) {
            openCompanyHome();
        } else if (v.getId() == R.id.tv_add_favorite) {
            addFavorite();
        }
    }

    private void addFavorite() {
        // Re-reads the card from message2 at click time and returns silently when there is no card
        // or no activity.
        GmicNameCardDo nameCardDo = extractNameCard(message2);
        if (nameCardDo == null || activity == null) {
            return;
        }
        // A non-positive user id cannot be favorited: the user gets a generic error toast and the
        // failure is logged.
        if (nameCardDo.cardUserId <= 0) {
            ToastUtils5.showToast(R.string.unknown_error);
            TraceLogger2.logError("im", null, "[GmicNameCardHolder]addFavorite error,uid <= 0");
            return;
        }
        BusinessCardObject businessCardObject = new BusinessCardObject();
        businessCardObject.userId = nameCardDo.cardUserId;
        businessCardObject.source = "IndustryGroup";
        // The loading indicator shown here is hidden in both the success and the exception
        // callback; progress events are ignored.
        showLoading();
        DataListener2<Void> listener = new DataListener2<Void>() {
            @Override
            public void onDataReceived(Void result) {
                hideLoading();
                ToastUtils5.showToast(R.string.dt_im_chat_collect_namecard_suc);
            }

            @Override
            public void onProgress(Object result, int progress) {
            }

            @Override
            public void onException(String code, String message) {
                hideLoading();
                ToastUtils5.showErrorToast(code, message);
            }
        };
        // bound to the activity so the callbacks follow its lifecycle
        DataListener2<Void> activityListener = ArtifactLocator.newCallback(listener, DataListener2.class, activity);
        ContactInterface.getInterfaceImpl().favoriteBusinessCard(businessCardObject, activityListener);
    }

    private void openCompanyHome() {
        // Same guards as addFavorite, plus an empty corp id check, so tapping a company section
        // that shows no arrow does nothing.
        GmicNameCardDo nameCardDo = extractNameCard(message2);
        if (nameCardDo == null || activity == null) {
            return;
        }
        if (TextUtils.isEmpty(nameCardDo.compCorpId)) {
            return;
        }
        ContactInterface.getInterfaceImpl().nav2OrgHome(activity, nameCardDo.compCorpId, nameCardDo.compToken, "im_gmic_card");
    }

    /**
     * Returns the card only when the message is a DingtalkMessage whose mThirdPartyDo is a
     * GmicNameCardDo. Any other message gives null, and so does a null message, because instanceof
     * is false for null.
     */
    protected GmicNameCardDo extractNameCard(Message message) {
        GmicNameCardDo result = null;
        if (message instanceof DingtalkMessage) {
            final DingtalkMessage dingtalkMessage = (DingtalkMessage) message;
            if (dingtalkMessage.mThirdPartyDo instanceof GmicNameCardDo) {
                result = (GmicNameCardDo) dingtalkMessage.mThirdPartyDo;
            }
        }
        return result;
    }

    {
        // Instance initializer: runs on every construction after the superclass constructor and
        // resolves the three dimensions to pixels from the application's resources.
        companyAvatarSize = DingtalkBase.getInstance().getApplication().getResources().getDimensionPixelSize(R.dimen.im_gmic_company_avator_size);
        nameMaxWidthCertified = DingtalkBase.getInstance().getApplication().getResources().getDimensionPixelSize(R.dimen.im_gmic_name_max_width_with_certified);
        nameMaxWidthUncertified = DingtalkBase.getInstance().getApplication().getResources().getDimensionPixelSize(R.dimen.im_gmic_name_max_width_without_certified);
    }
}
