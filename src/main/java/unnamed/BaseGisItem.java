/*
 * Binds a location message. bindViews finds the map image, the two location text views, the cover
 * and the card view, and fetches the image loader. bindContent loads the map snapshot, preferring
 * a cached local path, writes the location name into both text views, and makes the cover open the
 * location page. bindFooter switches the bubble background and padding depending on whether the
 * emotion bar is visible. Subclasses choose the layouts and add their own steps through
 * initExtraViews and bindExtraContent, which always run last.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkui.widget.DtCardView;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.selrovel.protocol.media.MediaIdManager;

public abstract class BaseGisItem extends ChatMessageItem {
    protected View gisLayout;
    protected ImageView coverImage;
    protected ImageView contentImage;
    protected TextView locationText;
    protected TextView locationSubText;
    /**
     * Holds the activity from the latest bindContent. The cover click listener reads it when the
     * click happens, not when binding.
     */
    protected Activity activity2;
    /**
     * Null until bindViews runs; bindContent needs it whenever contentImage exists.
     */
    protected ImageMagician imageMagician = null;
    protected DtCardView cardView;

    protected abstract void bindExtraContent(Activity activity, Message message, int position);

    protected abstract void initExtraViews(View rootView);

    public BaseGisItem(boolean isTo) {
        super(isTo);
    }

    @Override
    protected void bindContent(Activity activity, Message message, int position) {
        this.activity2 = activity;
        // Only a DingtalkMessage carrying GeoContent is bound here; for anything else, only
        // bindExtraContent runs.
        if (null != message && null != message.messageContent() && message instanceof DingtalkMessage
                && message.messageContent() instanceof MessageContent.GeoContent) {
            final MessageContent.GeoContent geoContent = (MessageContent.GeoContent)message.messageContent();

            if (null != contentImage ) {
                String url = geoContent.url();
                // A URL that is not already a media-id URI is converted. If the conversion throws,
                // the original URL is kept and used as the cache key.
                if (!MediaIdManager.isMediaIdUri(url)) {
                    try {
                        url = MediaIdUtils.toMediaIdUrl(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The cache is looked up with the media-id form. On a miss, the code falls back to
                // the raw geo URL, not the converted one.
                String cacheUrl = FilePathCache.getInstance().getPath(url);
                if (TextUtils.isEmpty(cacheUrl)) {
                    cacheUrl = geoContent.url();
                }
                // Local paths are loaded as they are, while a remote URL is replaced by its
                // default-size variant. An empty URL skips both steps.
                if (!TextUtils.isEmpty(cacheUrl) && !setMedalMedia(cacheUrl)) {
                    cacheUrl = TfsImageStrategy.getInstance().adaptDefaultSize(cacheUrl, true);
                }
                imageMagician.setImageDrawable(contentImage, cacheUrl, (AbsListView)((AbsListView) parentView));
            }

            // When the name is empty, both text views get "", which clears any text from an
            // earlier bind.
            String dst = "";
            if (!TextUtils.isEmpty(geoContent.locationName())) {
                dst = geoContent.locationName();
            }
            if (null != locationText) {
                locationText.setText(dst);
            }
            if(null != locationSubText){
                locationSubText.setText(dst);
            }
            // The layout must provide iv_gis_cover, because the cover is used here without a null
            // check, unlike the other views.
            coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // sourceId stays 0 unless the stored activity is a ChatMsgBaseActivity.
                    long sourceId = 0;
                    if (activity2 instanceof ChatMsgBaseActivity) {
                        sourceId = ((ChatMsgBaseActivity)activity2).getSourceId();
                    }
                    ImNavigator.navToLocationPage(activity2, sourceId, message2.messageId(), geoContent);
                }
            });
            // Long clicks on the cover go to the shared empty long-click listener.
            coverImage.setOnLongClickListener(EMPTY_LONG_CLICK_LISTENER);
            // The description reads locationText, which is set just above, so this line must stay
            // after the text is bound.
            coverImage.setContentDescription(getContentDescription());
        }
        bindExtraContent(activity, message, position);
    }

    @Override
    protected void bindViews(Activity activity, View rootView) {
        // The loader is fetched before the rootView null check, so it is set even when no views
        // are found.
        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        if (null != rootView) {
            gisLayout = rootView.findViewById(R.id.layout_gis);
            contentImage = (ImageView) rootView.findViewById(R.id.chatting_content_image);
            locationText = (TextView) rootView.findViewById(R.id.chatting_content_location_text);
            locationSubText = (TextView) rootView.findViewById(R.id.chatting_content_location_sub_text);
            coverImage = (ImageView) rootView.findViewById(R.id.iv_gis_cover);
            cardView = (DtCardView) rootView.findViewById(R.id.chatting_card_view);
        }
        initExtraViews(rootView);
    }

    // Local files are shown as they are; remote images get a size-adapted URL
    private static boolean setMedalMedia(String cacheUrl) {
        // The match ignores case, so FILE:/x counts as local and returns true.
        if (cacheUrl.toLowerCase().startsWith("file:")
                || cacheUrl.toLowerCase().startsWith("/")) {
            return true;
        }
        return false;
    }

    @Override
    public String getTitleDescription() {
        // Joins the sender name, the sent-position string and the location text.
        return TextHelper.concat(new String[]{getSenderName(), getStringRes(R.string.dt_accessibility_conversation_send_position), getTextOf(locationText)});
    }

    @Override
    public String getContentDescription() {
        return TextHelper.concat(new String[]{getStringRes(R.string.lst_msg_tip_gis), getTextOf(locationText)});
    }

    @Override
    protected void bindFooter(){
        super.bindFooter();
        // With the emotion bar visible, the bubble gets a direction-specific background and
        // gisLayout gets 12 padding on three sides and none at the bottom. Otherwise both the
        // background and the padding are removed.
        if(null != contentView && null != gisLayout){
            if(footerHelper.isEmotionBarVisible()){
                ViewCompat.setBackground(contentView, AppContext2.getDrawable3(isMine ? R.drawable.im_chatto_bg_normal : R.drawable.im_chatfrom_bg_normal));
                gisLayout.setPadding(Dimens.dimen12,Dimens.dimen12,Dimens.dimen12,0);
            }else{
                ViewCompat.setBackground(contentView, null);
                gisLayout.setPadding(0,0,0,0);
            }
        }
    }
}
