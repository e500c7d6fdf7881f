/*
 * Builds the tab and grid models for the emotion input panel, and provides helpers for emotion
 * URLs and for emotion-only text. buildEmotionTabs assembles three kinds of tab: the default tab,
 * an optional favorites tab from CustomEmotionManager, and one tab per installed package from
 * EmotionManager. The default tab comes from DynamicDefaultEmotionHelper's UI models or from the
 * UrlStore list, depending on isEmotionReady. buildEmotionText and isEmotionText make the same
 * choice between DynamicDefaultEmotionHelper and EmojiSpanBuilder. getEmotionUrl and
 * getEmotionThumbUrl resolve the full and thumbnail address of every favorite or package emotion.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionGridView;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.EmotionDetailObject;
import com.alibaba.android.dingtalkim.models.EmotionInstallPackageObject;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.selrovel.protocol.media.MediaIdManager;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class EmotionTabHelper {
    /**
     * The default tab is always first. The favorites tab comes second when the config flag is on,
     * then installed packages follow in the order EmotionManager returns them. Null packages are
     * skipped without leaving a gap.
     */
    public static List<EmotionTabModel> buildEmotionTabs() {
        List<EmotionTabModel> emotionTabModels = new ArrayList<>();
        emotionTabModels.add(buildDefaultEmotionTab());
        if (IMInterface.getInterfaceImpl().getConfigModel().emotionConfig.customEmotionEnabled) {
            EmotionTabModel cusEmotionTabModel = new EmotionTabModel();
            cusEmotionTabModel.tabType = 4;
            cusEmotionTabModel.displayType = 2;
            cusEmotionTabModel.columnCount = 4;
            cusEmotionTabModel.index = 0;
            cusEmotionTabModel.iconResId = R.drawable.emotion_bd_icon_fav;
            cusEmotionTabModel.sourceType = 2;
            cusEmotionTabModel.title = DingtalkBase.getInstance().getApplication().getString(R.string.dt_accessibility_conversation_favorite);
            List<EmotionGridView.EmotionItem> cusEmotionGridItemModels = new ArrayList<>();
            // The favorites tab leaves this method with index 1, while package tabs and the
            // default tabs keep 0.
            cusEmotionTabModel.index++;
            // The first favorites cell is always the type 1 add item. It is drawn from a resource
            // and carries a talkback description as its mediaInfo instead of an emotion object,
            // and the custom emotions follow it.
            EmotionGridView.EmotionItem addFav = new EmotionGridView.EmotionItem();
            addFav.type = 1;
            addFav.resId = R.drawable.emotion_bg_fav_add;
            addFav.mediaInfo = new TalkBackItem() {
                @Override
                public String getTalkBackDescription() {
                    return DingtalkBase.getInstance().getApplication().getString(R.string.dt_emotion_fav_page_title);
                }
            };
            cusEmotionGridItemModels.add(addFav);
            // Each non-null custom emotion becomes a type 0 cell with the thumbnail address as
            // imageUrl, the full address as name and authCode as code. Null entries are skipped.
            List<EmotionDetailObject> cusEmotionDetailObjects = CustomEmotionManager.getInstance().getCustomEmotions();
            if (cusEmotionDetailObjects != null && cusEmotionDetailObjects.size() > 0) {
                ListIterator<EmotionDetailObject> listIterator = cusEmotionDetailObjects.listIterator();
                while (listIterator.hasNext()) {
                    EmotionDetailObject emotionDetail = listIterator.next();
                    if (emotionDetail != null) {
                        EmotionGridView.EmotionItem gridItem = new EmotionGridView.EmotionItem();
                        gridItem.type = 0;
                        gridItem.imageUrl = getEmotionThumbUrl(emotionDetail);
                        gridItem.name = getEmotionUrl(emotionDetail);
                        gridItem.code = emotionDetail.authCode;
                        gridItem.mediaInfo = emotionDetail;
                        cusEmotionGridItemModels.add(gridItem);
                    }
                }
            }
            cusEmotionTabModel.items = cusEmotionGridItemModels;
            emotionTabModels.add(cusEmotionTabModel);
        }
        List<EmotionInstallPackageObject> packageObjects = EmotionManager.getInstance().getInstalledPackages();
        if (packageObjects != null && packageObjects.size() > 0) {
            for (EmotionInstallPackageObject installPackage : packageObjects) {
                if (installPackage != null) {
                    EmotionTabModel pEmotionTabModel = new EmotionTabModel();
                    pEmotionTabModel.tabType = 4;
                    pEmotionTabModel.displayType = 2;
                    pEmotionTabModel.columnCount = 4;
                    pEmotionTabModel.index = 0;
                    pEmotionTabModel.iconPath = installPackage.iconPath;
                    pEmotionTabModel.title = installPackage.name;
                    pEmotionTabModel.sourceType = 3;
                    // A package with no icon path falls back to the HTTP form of its icon media
                    // id, but only when MediaIdManager recognises that id as a media id URI;
                    // otherwise iconPath stays empty.
                    if (TextUtils.isEmpty(pEmotionTabModel.iconPath)
                            && MediaIdManager.isMediaIdUri(installPackage.iconMediaId)) {
                        pEmotionTabModel.iconPath = MediaIdUtils.toHttpUrl(installPackage.iconMediaId);
                    }
                    pEmotionTabModel.packageId = installPackage.packageId;
                    List<EmotionGridView.EmotionItem> pEmotionGridItemModels = new ArrayList<>();
                    // Package cells differ from favorite cells by carrying the emotion's name as
                    // description and no code. A package with no emotions still gets a tab with an
                    // empty item list.
                    if (installPackage.emotions != null && installPackage.emotions.size() > 0) {
                        final int emotionsLength = installPackage.emotions.size();
                        for (int i = 0; i < emotionsLength; i++) {
                            EmotionDetailObject emotionDetailObject = installPackage.emotions.get(i);
                            if (emotionDetailObject != null) {
                                EmotionGridView.EmotionItem model = new EmotionGridView.EmotionItem();
                                model.type = 0;
                                model.imageUrl = getEmotionThumbUrl(emotionDetailObject);
                                model.name = getEmotionUrl(emotionDetailObject);
                                model.mediaInfo = emotionDetailObject;
                                model.description = emotionDetailObject.name;
                                pEmotionGridItemModels.add(model);
                            }
                        }
                    }
                    pEmotionTabModel.items = pEmotionGridItemModels;
                    emotionTabModels.add(pEmotionTabModel);
                }
            }
        }
        return emotionTabModels;
    }

    public static EmotionTabModel buildDefaultEmotionTab() {
        return buildWwEmotionTab(true);
    }

    /**
     * A tab is built either way: from the dynamic UI models when they are ready, otherwise from
     * the UrlStore list.
     */
    public static EmotionTabModel buildWwEmotionTab(boolean includeRecent) {
        if (DynamicDefaultEmotionHelper.getInstance().isEmotionReady()) {
            return buildUiModelEmotionTab(includeRecent);
        } else {
            return buildBuiltinEmotionTab(includeRecent);
        }
    }

    public static EmotionTabModel buildDefaultBuiltinTab() {
        return buildBuiltinEmotionTab(true);
    }

    /**
     * Recent items, when requested and available, come first. They are followed by each non-null
     * UrlStore default emotion as a resource-backed cell with id 0.
     */
    public static EmotionTabModel buildBuiltinEmotionTab(boolean includeRecent) {
        EmotionTabModel wwEmotionTabModel = new EmotionTabModel();
        wwEmotionTabModel.tabType = 7;
        wwEmotionTabModel.displayType = 3;
        wwEmotionTabModel.columnCount = 7;
        wwEmotionTabModel.index = 0;
        wwEmotionTabModel.iconResId = R.drawable.inputpanel_ww_emotion_package;
        wwEmotionTabModel.title = DingtalkBase.getInstance().getApplication().getString(R.string.dt_accessibility_conversation_emotion_default);
        wwEmotionTabModel.sourceType = 1;
        List<EmotionGridView.EmotionItem> wwEmotionGridItemModels = new ArrayList<>();
        if (includeRecent) {
            List<EmotionGridView.EmotionItem> recentDbTabModelList = RecentEmotionManager.getInstance().buildRecentGridItems();
            if (recentDbTabModelList != null && !recentDbTabModelList.isEmpty()) {
                wwEmotionGridItemModels.addAll(recentDbTabModelList);
            }
        }
        if (UrlStore.defaultEmotions != null && UrlStore.defaultEmotions.size() > 0) {
            for (UrlStore.Emotion emotion : UrlStore.defaultEmotions) {
                if (emotion != null) {
                    EmotionGridView.EmotionItem m = new EmotionGridView.EmotionItem();
                    m.type = 0;
                    m.id = 0;
                    m.resId = emotion.getResId();
                    m.mediaInfo = emotion;
                    wwEmotionGridItemModels.add(m);
                }
            }
        }
        wwEmotionTabModel.items = wwEmotionGridItemModels;
        return wwEmotionTabModel;
    }

    /**
     * Same layout values as buildBuiltinEmotionTab. Here the recents come from
     * buildRecentGridItemsWithEmotionPack and the cells are image paths resolved by
     * DynamicDefaultEmotionHelper.
     */
    public static EmotionTabModel buildUiModelEmotionTab(boolean includeRecent) {
        EmotionTabModel wwEmotionTabModel = new EmotionTabModel();
        wwEmotionTabModel.tabType = 7;
        wwEmotionTabModel.displayType = 3;
        wwEmotionTabModel.columnCount = 7;
        wwEmotionTabModel.index = 0;
        wwEmotionTabModel.iconResId = R.drawable.inputpanel_ww_emotion_package;
        wwEmotionTabModel.title = DingtalkBase.getInstance().getApplication().getString(R.string.dt_accessibility_conversation_emotion_default);
        wwEmotionTabModel.sourceType = 1;
        List<EmotionGridView.EmotionItem> wwEmotionGridItemModels = new ArrayList<>();
        if (includeRecent) {
            List<EmotionGridView.EmotionItem> recentDbTabModelList = RecentEmotionManager.getInstance().buildRecentGridItemsWithEmotionPack();
            if (recentDbTabModelList != null && !recentDbTabModelList.isEmpty()) {
                wwEmotionGridItemModels.addAll(recentDbTabModelList);
            }
        }
        List<DefaultEmotionUiModel> uiModelList = DynamicDefaultEmotionHelper.getInstance().getDefaultEmotionUIModels();
        if (!ListUtils.isNullOrEmpty(uiModelList)) {
            for (DefaultEmotionUiModel uiModel : uiModelList) {
                // Only UI models with showType 1 get a cell; all others are left out of the grid.
                if (uiModel != null && 1 == uiModel.showType.intValue()) {
                    EmotionGridView.EmotionItem emotionGridItemModel = new EmotionGridView.EmotionItem();
                    emotionGridItemModel.type = 0;
                    emotionGridItemModel.id = 0;
                    // The resolved image path serves as both imageUrl and name. The EmotionInfo
                    // wraps name, nameEn and that same path.
                    String iconUrl = DynamicDefaultEmotionHelper.getInstance().getEmotionImagePath(uiModel.emotionId);
                    emotionGridItemModel.imageUrl = iconUrl;
                    emotionGridItemModel.name = iconUrl;
                    emotionGridItemModel.mediaInfo = new EmotionInfo(uiModel.name, uiModel.nameEn, iconUrl, 0);
                    wwEmotionGridItemModels.add(emotionGridItemModel);
                }
            }
        }
        wwEmotionTabModel.items = wwEmotionGridItemModels;
        return wwEmotionTabModel;
    }

    /**
     * Resolves the full-size address by priority. A non-empty originPath is used as is. Otherwise,
     * when the auth provider reports useAuth and authMediaId is non-empty, the HTTP form of
     * authMediaId is used; otherwise the HTTP form of emotionMediaId. The result is null when none
     * applies or the object is null. Example: empty originPath, useAuth false and emotionMediaId
     * set give toHttpUrl(emotionMediaId).
     */
    public static String getEmotionUrl(EmotionDetailObject object) {
        String url = null;
        if (object != null) {
            if (!TextUtils.isEmpty(object.originPath)) {
                url = object.originPath;
            } else {
                if (IMEngine.INSTANCE.getAuthProvider().useAuth()
                        && !TextUtils.isEmpty(object.authMediaId)) {
                    url = MediaIdUtils.toHttpUrl(object.authMediaId);
                } else {
                    if (!TextUtils.isEmpty(object.emotionMediaId)) {
                        url = MediaIdUtils.toHttpUrl(object.emotionMediaId);
                    }
                }
            }
        }
        return url;
    }

    /**
     * Same priority as getEmotionUrl, starting from thumnailPath, but media ids are converted and
     * then passed through adaptToPhoneSized with 300 by 300. When the auth branch is taken and its
     * HTTP form is empty, the result is null and emotionMediaId is not tried.
     */
    public static String getEmotionThumbUrl(EmotionDetailObject object) {
        String url = null;
        if (object != null) {
            if (!TextUtils.isEmpty(object.thumnailPath)) {
                url = object.thumnailPath;
            } else {
                if (IMEngine.INSTANCE.getAuthProvider().useAuth()
                        && !TextUtils.isEmpty(object.authMediaId)) {
                    String httpUrl = MediaIdUtils.toHttpUrl(object.authMediaId);
                    if (!TextUtils.isEmpty(httpUrl)) {
                        url = TfsImageStrategy.getInstance().adaptToPhoneSized(httpUrl, 300, 300, true);
                    }
                } else {
                    if (!TextUtils.isEmpty(object.emotionMediaId)) {
                        String httpUrl = MediaIdUtils.toHttpUrl(object.emotionMediaId);
                        if (!TextUtils.isEmpty(httpUrl)) {
                            url = TfsImageStrategy.getInstance().adaptToPhoneSized(httpUrl, 300, 300, true);
                        }
                    }
                }
            }
        }
        return url;
    }

    /**
     * Flattens the emotions of all installed packages into one list of cells in package order,
     * dropping null packages and null emotions.
     */
    public static List<EmotionGridView.EmotionItem> listAllEmotionGridItems() {
        List<EmotionInstallPackageObject> packageObjects = EmotionManager.getInstance().getInstalledPackages();
        if (packageObjects != null && !packageObjects.isEmpty()) {
            List<EmotionGridView.EmotionItem> emotionDetailObjectList = new ArrayList<>();
            for (EmotionInstallPackageObject object : packageObjects) {
                if (object != null) {
                    if (object.emotions != null && !object.emotions.isEmpty()) {
                        for (EmotionDetailObject emotionDetailObject : object.emotions) {
                            EmotionGridView.EmotionItem emotionGridItemModel = toEmotionGridItem(emotionDetailObject);
                            if (emotionGridItemModel != null) {
                                emotionDetailObjectList.add(emotionGridItemModel);
                            }
                        }
                    }
                }
            }
            return emotionDetailObjectList;
        }
        // Null, not an empty list, when nothing is installed. Packages holding no emotions give an
        // empty list instead, so callers see both forms.
        return null;
    }

    /**
     * Builds the same cell a package tab uses, or null for null input.
     */
    public static EmotionGridView.EmotionItem toEmotionGridItem(EmotionDetailObject emotionDetailObject) {
        EmotionGridView.EmotionItem m;
        if (emotionDetailObject == null) {
            m = null;
        } else {
            m = new EmotionGridView.EmotionItem();
            m.type = 0;
            m.imageUrl = getEmotionThumbUrl(emotionDetailObject);
            m.name = getEmotionUrl(emotionDetailObject);
            m.description = emotionDetailObject.name;
            m.mediaInfo = emotionDetailObject;
        }
        return m;
    }

    /**
     * dest is cleared first, so a null or empty origin leaves it empty; a null dest makes the call
     * do nothing.
     */
    public static <T> void copyList(List<T> origin, List<T> dest) {
        if (dest != null) {
            dest.clear();
            if (origin != null) {
                if (origin.size() > 0) {
                    dest.addAll(origin);
                }
            }
        }
    }

    /**
     * The store counts as enabled unless the config switch and_im_emotion_store_disabled reports
     * true.
     */
    public static boolean isEmotionStoreEnabled() {
        ContactInterface contactInterface = ContactInterface.getInterfaceImpl();
        return !contactInterface.getConfigSwitch("and_im_emotion_store_disabled", false, true);
    }

    /**
     * Defaults to 24 dp emotions that are not centered.
     */
    public static SpannableString buildEmotionText(Context context, CharSequence charSequence) {
        return buildEmotionText(context, charSequence, 24);
    }

    public static SpannableString buildEmotionText(Context context, CharSequence charSequence, float emotionSizeDp) {
        return buildEmotionText(context, charSequence, emotionSizeDp, false);
    }

    public static SpannableString buildEmotionText(Context context, CharSequence charSequence, float emotionSizeDp, boolean isCenter) {
        return DynamicDefaultEmotionHelper.getInstance().isEmotionReady()
                ? DynamicDefaultEmotionHelper.getInstance().toSpannableSizedAligned(context, charSequence, emotionSizeDp, isCenter)
                : EmojiSpanBuilder.getInstance().buildSpannable(context, charSequence, emotionSizeDp, isCenter);
    }

    /**
     * True only for plain text messages whose trimmed text consists of one to three emotion tokens
     * and nothing else.
     */
    public static boolean isEmotionOnlyMessage(Message message) {
        if (MessageUtils.isPlainTextMessage(message)) {
            MessageContent.TextContent content = (MessageContent.TextContent) message.messageContent();
            if (isEmotionTextWithinLimit(content.text(), 3)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks the trimmed text token by token. Each ']' closes a token running from startIndex, and
     * the token must pass isEmotionText and be followed directly by '[' or by the end of the text.
     * Trace for "[a][b]" with limit 3: at i=2 the token "[a]" is checked and is followed by '[',
     * so startIndex becomes 3 and the count 1. At i=5 "[b]" reaches the end and true is returned.
     */
    public static boolean isEmotionTextWithinLimit(String text, int maxEmotionNum) {
        if (TextUtils.isEmpty(text) || maxEmotionNum <= 0) {
            return false;
        } else {
            text = text.trim();
            final int textSize = text.length();
            // Text that does not start with '[' and end with ']' after trimming is rejected before
            // the scan.
            if (textSize == 0 || text.charAt(0) != '[' || text.charAt(textSize - 1) != ']') {
                return false;
            } else {
                int startIndex = 0;
                int emotionNum = 0;
                // The count caps the loop. With limit 1, "[a][b]" counts "[a]" as 1, the loop
                // stops and the method falls through to false, so only texts with at most the
                // limit of tokens can pass.
                for (int i = 1; i < textSize && emotionNum < maxEmotionNum; i++) {
                    char ch = text.charAt(i);
                    if (ch == ']') {
                        final int endIndex = i;
                        String subText = text.substring(startIndex, endIndex + 1);
                        if (!isEmotionText(subText)) {
                            return false;
                        }
                        // Reaching the last character means every token was valid. Any other
                        // character after a token, such as the space in "[a] [b]", fails the text.
                        if (endIndex == text.length() - 1) {
                            return true;
                        } else if (text.charAt(endIndex + 1) != '[') {
                            return false;
                        } else {
                            startIndex = endIndex + 1;
                            emotionNum++;
                        }
                    }
                }
            }
            // Reached when the count hits the limit before the end of the text.
            return false;
        }
    }

    /**
     * Makes the same dynamic-or-builtin choice as buildEmotionText.
     */
    public static boolean isEmotionText(String text) {
        return DynamicDefaultEmotionHelper.getInstance().isEmotionReady()
                ? DynamicDefaultEmotionHelper.getInstance().containsEmotion(text)
                : EmojiSpanBuilder.getInstance().isEmotionText(text);
    }
}
