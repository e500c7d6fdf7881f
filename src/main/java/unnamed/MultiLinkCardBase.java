/*
 * Base for chat items that show the links of a multi-message as one large card followed by up to
 * nine small cards. bindContent collects the linked contents of the message; bindLinks gives the
 * first link to the large card and the remaining links to the small-card slots in order, hiding
 * any slot left without a link. Each shown card carries its link as the view tag, and the shared
 * click and long-click listeners read it back to open the link or to offer forward and favorite.
 * bindViews must run before any bind, since it looks up the views and fills the small-card list.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalkbase.tools.DingtalkMenuAdapter;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.imtools.ChatMsgListView;
import com.alibaba.android.dingtalkim.views.SmallLinkCardView;
import com.alibaba.android.dingtalkui.widget.DtCardView;
import com.alibaba.dingtalk.cspacebase.favorite.FavoriteInterface;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiLinkCardBase extends ChatMessageItem {
    private ImageMagician imageMagician;
    /**
     * Filled in bindViews in layout order rl_small_1 to rl_small_9; list index i is small-card
     * slot i.
     */
    private List<SmallLinkCardView> smallCards;
    private ViewGroup largeCard;
    private ImageView largeThumb;
    private ImageView largeThumbDecor;
    private TextView largeTitle;
    private DtCardView cardView;

    /**
     * Shared by the large card and every small card; the LinkedContent to act on is read from the
     * pressed view's tag.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(final View v) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof MessageContent.LinkedContent) {
                final MessageContent.LinkedContent linkedContent = (MessageContent.LinkedContent)tag;
                // Links with an empty URL get no menu, but the press is still consumed below.
                if(hasValidUrl(linkedContent)){
                    List<MenuItem2> menuObjects = new ArrayList();
                    MenuItem2 menuObject = new MenuItem2(0, R.string.chat_menu_forward);
                    menuObjects.add(menuObject);
                    menuObject = new MenuItem2(1, R.string.chat_menu_favorite);
                    menuObjects.add(menuObject);
                    final DingtalkMenuAdapter adapter = new DingtalkMenuAdapter(v.getContext());
                    adapter.setMenus(menuObjects);
                    DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(v.getContext());
                    builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Guards against a which index outside the two menu entries.
                            if (which >= 0 && which < adapter.getCount()) {
                                MenuItem2 item = (MenuItem2)adapter.getItem(which);
                                // Menu id 1 saves the link as a favorite, and menu id 0 opens the
                                // forward page with the link's URL, picture, text and title as
                                // extras.
                                if (item.menuId == 1) {
                                    FavoriteInterface.getInterfaceImpl().favoriteH5(v.getContext(), null, linkedContent.title(), linkedContent.text(), linkedContent.url(), linkedContent.picUrl());
                                }else if(item.menuId == 0){
                                    ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(v.getContext()).to("https://qr.im.example/im/forward.html", new IntentRewriter() {
                                        @Override
                                        public Intent onIntentRewrite(Intent intent) {
                                            intent.putExtra("share_url", linkedContent.url());
                                            intent.putExtra("share_pic_url", linkedContent.picUrl());
                                            intent.putExtra("share_text", linkedContent.text());
                                            intent.putExtra("share_title", linkedContent.title());
                                            // The new-task flag lets the intent start even when
                                            // the view's context is not an activity.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            return intent;
                                        }
                                    });
                                }
                            }
                        }
                    });
                    builder.show();
                }
            }
            // Always consumes the long press, so no click follows it.
            return true;
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            // Native navigation needs an Activity, so taps from views with any other context are
            // ignored.
            if(context instanceof Activity) {
                Object tag = v.getTag();
                if (tag != null && tag instanceof MessageContent.LinkedContent) {
                    MessageContent.LinkedContent linkedContent = (MessageContent.LinkedContent)tag;
                    if(hasValidUrl(linkedContent)) {
                        // A URL that matches a native page opens natively; any other URL falls
                        // back to the web view.
                        if(!NavigatorInterface.getInterfaceImpl().navigateToNativeFromUrlIfMatch((Activity)context, Uri.parse(linkedContent.url()), null)) {
                            WebViewInterface.getInterfaceImpl().nav2WebView(context, linkedContent.url(), null);
                        }

                        // The click is tracked whichever route opened the link.
                        MessageTrackUtils.trackMessageClick(linkedContent.extension());
                    }
                }
            }
        }
    };

    public MultiLinkCardBase() {
        // The no-argument form builds an item for a received message.
        this(false);
    }

    public MultiLinkCardBase(boolean isMe) {
        super(isMe);
        // The image loader is fetched once per item; smallCards starts empty until bindViews fills
        // it.
        imageMagician = (ImageMagician)Doraemon.getArtifact("IMAGE");
        smallCards = new ArrayList<SmallLinkCardView>();
    }

    @Override
    protected void bindContent(Activity activity, Message message, int position) {
        MessageContent mc = message != null ? message.messageContent() : null;
        // Any message that is not a multi-message ends in the else branch, which hides every card.
        if(message != null && mc != null && mc instanceof MessageContent.MultiMessageContent) {
            MessageContent.MultiMessageContent content = (MessageContent.MultiMessageContent)mc;
            List<MessageContent.LinkedContent> linkedContentList = null;
            List<MessageContent> messageContentList = content.contents();
            if(messageContentList != null && !messageContentList.isEmpty()) {
                linkedContentList = new ArrayList<MessageContent.LinkedContent>();
                // Only entries of type 102 that are LinkedContent are kept; for example [link,
                // text, link] yields two links, and a null or empty contents list leaves
                // linkedContentList null.
                for(MessageContent messageContent : messageContentList) {
                    if(messageContent != null && messageContent.type() == 102
                            && messageContent instanceof MessageContent.LinkedContent) {
                        linkedContentList.add((MessageContent.LinkedContent)messageContent);
                    }
                }
            }

            bindLinks(linkedContentList, activity);
        } else {
            bindLinks((List<MessageContent.LinkedContent>)null, activity);
        }
    }

    /**
     * For example, 4 links put link 0 on the large card and links 1 to 3 on small slots 0 to 2,
     * hiding slots 3 to 8; null or empty input hides the large card and every slot.
     */
    private void bindLinks(List<MessageContent.LinkedContent> linkedContentList, Activity activity) {
        if(linkedContentList != null && !linkedContentList.isEmpty()) {
            bindLargeCard(linkedContentList.get(0), activity);
            if(linkedContentList.size() == 1) { //只有一条的场合
                bindSmallCards(null, activity);
            } else {
                bindSmallCards(linkedContentList.subList(1, linkedContentList.size()), activity);
            }
        } else {
            bindLargeCard((MessageContent.LinkedContent)null, activity);
            bindSmallCards(null, activity);
        }
    }

    /**
     * Every slot is visited, so slots past the links are reset and hidden. A slot is last, and
     * drops its splitter, when it is slot 8 or holds the final link; with 3 links, slots 0 and 1
     * show a splitter, slot 2 does not, and slots beyond 9 links are never bound.
     */
    private void bindSmallCards(List<MessageContent.LinkedContent> linkedContentList, Activity activity) {
        for(int i = 0; i < smallCards.size(); i++) {
            if(linkedContentList == null || linkedContentList.isEmpty()) {
                bindSmallCard(null, smallCards.get(i), activity, true);
            } else if(i < linkedContentList.size()) {
                bindSmallCard(linkedContentList.get(i), smallCards.get(i), activity, i == smallCards.size() - 1 || i >= linkedContentList.size() - 1);
            } else {
                bindSmallCard(null, smallCards.get(i), activity, true);
            }
        }
    }

    /**
     * Views are recycled, so the null case clears listeners, tag, title and thumbnail before
     * hiding the card, leaving no trace of the previous message.
     */
    private void bindLargeCard(MessageContent.LinkedContent linkedContent, Activity activity) {
        if(linkedContent == null) {
            largeCard.setOnLongClickListener(null);
            largeCard.setOnClickListener(null);
            largeCard.setTag(null);
            largeTitle.setText(null);
            largeCard.setVisibility(View.GONE);
            imageMagician.setImageDrawable(largeThumb, null, getListView(activity));
        } else {
            largeCard.setOnLongClickListener(longClickListener);
            largeCard.setOnClickListener(clickListener);
            largeCard.setTag(linkedContent);
            largeTitle.setText(linkedContent.title());
            // The decoration behind the title is shown only when there is a title.
            if(TextUtils.isEmpty(linkedContent.title())) {
                largeThumbDecor.setVisibility(View.INVISIBLE);
            } else {
                largeThumbDecor.setVisibility(View.VISIBLE);
            }
            largeCard.setVisibility(View.VISIBLE);
            // The raw picture URL is set first, and loadLargeThumb then sets it again with a
            // size-adapted URL.
            imageMagician.setImageDrawable(largeThumb, linkedContent.picUrl(), getListView(activity));
            loadLargeThumb(linkedContent.picUrl(), this.largeThumb);
        }
    }

    /**
     * Thumbnail size is computed once per item instance and reused for every later bind.
     */
    private boolean thumbSized;
    private int thumbWidth;
    private int thumbHeight;

    private void loadLargeThumb(String url, ImageView ivLargeThumb) {
        if (ivLargeThumb != null) {
            if (!thumbSized) {
                thumbSized = true;
                // Width is the screen width minus 40dp; for example 1080px on a 3x screen gives
                // 1080 - 120 = 960, and height 960 * 0.5625 = 540, a 16:9 box.
                thumbWidth = ToastUtils5.getScreenWidth(ivLargeThumb.getContext()) - ToastUtils5.dpToPx(ivLargeThumb.getContext(), 40.0F);
                thumbHeight = (int) (thumbWidth * 0.5625);
                ViewGroup.LayoutParams params = ivLargeThumb.getLayoutParams();
                params.width = thumbWidth;
                params.height = thumbHeight;
                ivLargeThumb.setLayoutParams(params);
            }

            if (!TextUtils.isEmpty(url)) {
                // The URL is adapted to the computed thumbnail width before loading.
                url = TfsImageStrategy.getInstance().adaptToPhoneSized(url, thumbWidth, 10000, true);
                imageMagician.setImageDrawable(ivLargeThumb, url, (AbsListView) parentView);
            } else {
                // An empty URL still goes through the loader with null so a recycled view drops
                // its old image.
                imageMagician.setImageDrawable(ivLargeThumb, null, (AbsListView) parentView);
            }
        }
    }

    /**
     * Returns null when the activity is not a ChatMsgBaseActivity or has no chat list view yet;
     * the result is handed to the image loader.
     */
    private ListView getListView(Activity mActivity) {
        if(mActivity != null && mActivity instanceof ChatMsgBaseActivity) {
            ChatMsgListView chatMsgListView = ((ChatMsgBaseActivity) mActivity).getChatListView();
            if (chatMsgListView != null) {
                return chatMsgListView.getListView();
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * A null slot view is skipped. Clearing a slot removes its listeners, tag, text and thumbnail
     * as well as hiding it, so a recycled slot cannot open a stale link.
     */
    private void bindSmallCard(MessageContent.LinkedContent linkedContent, SmallLinkCardView smallLinkCardView, Activity activity, boolean isLastItem) {
        if(smallLinkCardView != null) {
            if(linkedContent == null) {
                smallLinkCardView.setOnClickListener(null);
                smallLinkCardView.setOnLongClickListener(null);
                smallLinkCardView.setTag(null);
                smallLinkCardView.setContent(null);
                smallLinkCardView.loadThumbnail((String)null, getListView(activity));
                smallLinkCardView.setVisibility(View.GONE);
                smallLinkCardView.setSplitterVisible(false);
            } else {
                smallLinkCardView.setOnClickListener(clickListener);
                smallLinkCardView.setOnLongClickListener(longClickListener);
                smallLinkCardView.setTag(linkedContent);
                smallLinkCardView.setContent(linkedContent.title());
                smallLinkCardView.loadThumbnail(linkedContent.picUrl(), getListView(activity));
                smallLinkCardView.setVisibility(View.VISIBLE);
                // The splitter below a card shows only when another card follows it.
                smallLinkCardView.setSplitterVisible(!isLastItem);
            }
        }
    }

    @Override
    protected void bindViews(Activity activity, View contentView) {
        largeThumb = (ImageView) contentView.findViewById(R.id.iv_large_thumb);
        largeThumbDecor = (ImageView) contentView.findViewById(R.id.iv_large_thumb_decor);
        largeTitle = (TextView) contentView.findViewById(R.id.tv_large_content);
        largeCard = (ViewGroup) contentView.findViewById(R.id.rl_large_card);
        cardView = (DtCardView) contentView.findViewById(R.id.chatting_card_view);
        // Rounds the card corners with the shared chat card radius.
        MakeupCardHelper.applyCardRadius(cardView, AppContext2.getDimensionOffset(R.dimen.im_chat_card_bg_radius));
        // The order of these adds sets the slot order used by bindSmallCards.
        smallCards.add((SmallLinkCardView) contentView.findViewById(R.id.rl_small_1));
        smallCards.add((SmallLinkCardView) contentView.findViewById(R.id.rl_small_2));
        smallCards.add((SmallLinkCardView) contentView.findViewById(R.id.rl_small_3));
        smallCards.add((SmallLinkCardView) contentView.findViewById(R.id.rl_small_4));
        smallCards.add((SmallLinkCardView) contentView.findViewById(R.id.rl_small_5));
        smallCards.add((SmallLinkCardView) contentView.findViewById(R.id.rl_small_6));
        smallCards.add((SmallLinkCardView) contentView.findViewById(R.id.rl_small_7));
        smallCards.add((SmallLinkCardView) contentView.findViewById(R.id.rl_small_8));
        smallCards.add((SmallLinkCardView) contentView.findViewById(R.id.rl_small_9));
    }

    /**
     * True only for a non-null link whose URL is not empty; both listeners act only on such links.
     */
    private boolean hasValidUrl(MessageContent.LinkedContent linkedContent) {
        return linkedContent != null && !TextUtils.isEmpty(linkedContent.url());
    }
}
