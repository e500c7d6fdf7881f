/*
 * Shows a list of bot templates, optionally tied to a group conversation, with a banner header
 * above the list. onCreate reads a conversation or an encrypted conversation id from the intent,
 * picks the banner image and logs a page-enter event, but loading waits until the window is
 * attached. A passed conversation is used directly, while an encrypted id is decrypted and its
 * conversation fetched first. Either way loadRobotList asks the bot service for templates and
 * showRobots hands them to the adapter, which sorts bots without an organization ahead of those
 * with one. Row taps open the template profile and log a click with the same conversation id.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.base.model.BotTemplateModelObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.selrovel.protocol.media.MediaIdManager;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.dynamicdataencrypt.IDynamicDataEncryptComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import unnamed.ArtifactLocator;
import unnamed.BotServiceImpl;
import unnamed.DataListener2;
import unnamed.DingtalkBase;
import unnamed.ImGrayFeatures;
import unnamed.MediaIdUtils;
import unnamed.R;
import unnamed.ToastUtils5;

public class RobotMarketActivity extends IMBaseActivity {
    private final String tag = RobotMarketActivity.class.getSimpleName();

    private ListView listView;
    private BotMarketAdapter adapter;

    /**
     * Group conversation the templates are loaded for. It is null when the intent had none and no
     * encrypted id resolved; templates are then requested with a null id and no group id is
     * logged.
     */
    private Conversation conversation;
    /**
     * Encrypted conversation id from the intent, used only when no conversation object was passed.
     */
    private String robotGuideEcid;
    private ImageView headerImage;

    private ImageMagician imageMagician;

    /**
     * Banner image reference chosen in onCreate by a gray-feature flag; it may be a media id,
     * which resolveImageUrl turns into an HTTP URL before loading.
     */
    private String imageUrl;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.robot_market);
        initViews();
        // Keeps the list hidden until templates arrive, and with it the banner header that lives
        // inside it.
        hideList();
        initAdapter();
        // Must run before the page-enter event below, which reads conversation for its group id
        // parameter.
        readIntent(getIntent());
        if(ImGrayFeatures.isRobotMarketBannerChangeEnabled()){
            imageUrl="@lALPDgQ9q9OCqcXNAcLNBGU";
        }else {
            imageUrl="@lALOkWpbes0Bws0EZQ";
        }

        // params stays null without a conversation, so the enter event then carries no group id.
        HashMap<String, String> params = null;
        if (conversation != null) {
            params = new HashMap<>();
            params.put("ding_group_id", conversation.conversationId());
        }
        ArtifactLocator.getStatistics().ctrlClicked(null, "im_bot_botstore_page_enter",params);
    }

    private void initAdapter() {
        this.imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        adapter = new BotMarketAdapter(this);
        listView.setAdapter(adapter);
    }

    private void readIntent(Intent intent) {
        if (intent != null) {
            conversation = (Conversation) intent.getSerializableExtra("conversation");
            robotGuideEcid = intent.getStringExtra("robot_guide_ecid");
        }
    }

    /**
     * Loading waits until the window is attached so the loading dialog has a window to show in;
     * showRobots dismisses it after both success and error.
     */
    @Override public void onAttachedToWindow() {
        super.onAttachedToWindow();

        showLoadingDialog();
        loadConversationData();
    }

    /**
     * Chooses among three paths. A passed conversation loads templates at once. An encrypted id is
     * decrypted, and if that yields a non-empty id the conversation is fetched first. Otherwise
     * templates load with no conversation id.
     */
    private void loadConversationData() {
        if (conversation != null) {
            loadRobotList();
        } else if (!TextUtils.isEmpty(robotGuideEcid)) {
            String cid = decryptCid(robotGuideEcid);
            if (!TextUtils.isEmpty(cid)) {
                fetchConversation(cid);
            } else {
                loadRobotList();
            }
        } else {
            loadRobotList();
        }
    }

    /**
     * Returns an empty string when the input is empty or when the security manager or its dynamic
     * decryption component is unavailable; loadConversationData treats that as no id.
     */
    private String decryptCid(String cid) {
        String decrypt = "";
        if (!TextUtils.isEmpty(cid)) {
            SecurityGuardManager sgMgr = SecurityGuardManager.getInstance(
                DingtalkBase.getInstance().getApplication()
            );
            if (sgMgr != null) {
                IDynamicDataEncryptComponent ddeComp = sgMgr.getDynamicDataEncryptComp();
                if (ddeComp != null) {
                    decrypt = ddeComp.dynamicDecrypt(cid);
                }
            }
        }

        return decrypt;
    }

    private void fetchConversation(String cid) {
        // Both outcomes end in setConversation, so the template list still loads when the fetch
        // fails, just without a group.
        Callback<Conversation> conversationCallback = new Callback<Conversation>() {

            @Override public void onSuccess(Conversation conversation) {
                onConversationLoaded(conversation);
            }

            @Override public void onProgress(Conversation conversation, int progress) {
                // do nothing
            }

            @Override public void onException(String code, String reason) {
                setConversation(null);
            }

            public void onConversationLoaded(Conversation conversation) {
                setConversation(conversation);
            }
        };
        // The callback is replaced by the event butler wrapper bound to this activity before it is
        // passed to the conversation service.
        conversationCallback = ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(
            conversationCallback, Callback.class, this
        );

        ConversationService cs = IMEngine.getIMService(ConversationService.class);
        cs.getConversation(conversationCallback, cid);
    }

    /**
     * Stores the fetched conversation, or null after a failure, and only then loads templates, so
     * getBotTemplates sees the resolved id.
     */
    private void setConversation(Conversation conversation) {
        this.conversation = conversation;
        loadRobotList();
    }

    private void loadRobotList() {
        DataListener2 listener = new DataListener2<List<BotTemplateModelObject>>() {
            @Override public void onDataReceived(List<BotTemplateModelObject> data) {
                handleBots(data);
            }

            @Override public void onProgress(Object data, int progress) {
                // do nothing
            }

            // On failure an error toast is shown and showRobots hides the list, leaving earlier
            // adapter rows untouched.
            @Override public void onException(String errorCode, String errorMessage) {
                ToastUtils5.showErrorToast(errorCode, errorMessage);
                showRobots(null, true);
            }

            public void handleBots(List<BotTemplateModelObject> bots) {
                showRobots(bots, false);
            }
        };
        listener = ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(listener, DataListener2.class, this);

        // cid stays null without a conversation, and the service is asked with that null id.
        String cid = null;
        if (conversation != null) {
            cid = conversation.conversationId();
        }
        BotServiceImpl.getInstance().getBotTemplates(cid, listener);
    }

    /**
     * Called from both listener outcomes. It dismisses the loading dialog and refreshes the
     * options menu first in either case.
     */
    private void showRobots(List<BotTemplateModelObject> bots, boolean hasError) {
        dismissLoadingDialog();
        supportInvalidateOptionsMenu();

        if (hasError) {
            hideList();
        } else {
            //初始化banner界面
            updateHeaderImage();
            // A null or empty result hides the whole list, banner header included, yet setData
            // still runs so old rows are cleared.
            if (bots == null || bots.isEmpty()) {
                listView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.VISIBLE);
            }
            adapter.setData(bots);
        }
    }

    /**
     * Sizes the banner to the screen width and to the height the helper derives for this image at
     * that width. A non-positive height keeps the layout's own size.
     */
    private void updateHeaderImage() {
        int width = ToastUtils5.getScreenWidth(this);
        int height = ToastUtils5.getImageHeight(imageUrl, width);
        if (height > 0) {
            ViewGroup.LayoutParams params = headerImage.getLayoutParams();
            params.width = width;
            params.height = height;
            headerImage.setLayoutParams(params);
        }

        imageMagician.setImageDrawable(
            headerImage, resolveImageUrl(), null, 8, true, false, null);
    }

    private void hideList() {
        listView.setVisibility(View.GONE);
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.lv_content);

        View header = LayoutInflater.from(this).inflate(
            R.layout.robot_market_header, listView, false
        );
        // The header opens a fixed template profile and logs a top-click event only when the
        // banner-change flag is off; with the flag on, the header is not clickable.
        if (!ImGrayFeatures.isRobotMarketBannerChangeEnabled()) {
            header.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    ContactInterface.getInterfaceImpl().nav2IMRobotTemplateProfile(
                        RobotMarketActivity.this, 30000L, getIntent().getExtras()
                    );

                    //ctr点击广告位
                    HashMap<String, String> params = new HashMap<>();
                    params.put("bots_template_id", String.valueOf(30000L));
                    if (conversation != null) {
                        params.put("ding_group_id", conversation.conversationId());
                    }
                    ArtifactLocator.getStatistics().ctrlClicked(
                            "im_bot_botstore_top_click", params);
                }
            });
        }
        // headerImage is looked up before addHeaderView so updateHeaderImage can resize and load
        // it later.
        headerImage = (ImageView)header.findViewById(R.id.iv_header);
        listView.addHeaderView(header);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(
                AdapterView<?> parent, View view, int position, long id) {

                // Row positions include the header view, so it is subtracted. With one header,
                // tapping position 3 opens the bot at index 2, and tapping the header gives -1,
                // which is ignored.
                position = position - listView.getHeaderViewsCount();
                if (position >= 0 && position < adapter.getCount()) {
                    BotTemplateModelObject bot = (BotTemplateModelObject) adapter.getBotAt(position);
                    if (bot != null) {
                        // The conversation is forwarded only when present; otherwise the profile
                        // screen gets a null bundle.
                        Bundle params = null;
                        if (conversation != null) {
                            params = new Bundle();
                            params.putSerializable("conversation", conversation);
                        }
                        ContactInterface.getInterfaceImpl().nav2IMRobotTemplateProfile(
                            RobotMarketActivity.this, bot.templateId, params
                        );
                    }

                    //item点击进行ctr打点
                    HashMap<String, String> params = new HashMap<String, String>();
                    if (conversation != null) {
                        params.put("ding_group_id", conversation.conversationId());
                    }
                    if (bot != null) {
                        params.put("bots_template_id", String.valueOf(bot.templateId));
                    }
                    ArtifactLocator.getStatistics().ctrlClicked(
                            "im_bot_botlist_botcell_click", params);
                }
            }
        });
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Caches a row's subviews on its recycled view so getView avoids repeated lookups.
     */
    class ViewHolder {
        TextView headerText;
        AvatarImageView avatar;
        TextView nameText;
        TextView tagText;
        TextView descText;
        View dividerPart;
        View dividerFull;
        TextView orgText;
    }

    class BotMarketAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<BotTemplateModelObject> botList;

        public BotMarketAdapter(Context context) {
            this.context = context;
            this.botList = new ArrayList<>();
            this.inflater = LayoutInflater.from(this.context);
        }

        /**
         * Sorts the caller's list in place with BotOrgComparator before copying it, so rows
         * without an organization come first and organization rows follow ordered by orgId. Null
         * or empty input just clears the rows.
         */
        public void setData(List<BotTemplateModelObject> bots) {
            botList.clear();

            if (bots != null && !bots.isEmpty()) {
                Collections.sort(bots, new BotOrgComparator());

                botList.addAll(bots);
            }

            notifyDataSetChanged();
        }

        @Override public int getCount() {
            return botList.size();
        }

        @Override public Object getItem(int position) {
            return getBotAt(position);
        }

        public BotTemplateModelObject getBotAt(int position) {
            return botList.get(position);
        }

        /**
         * Item ids are positions, so they change whenever setData reorders the list.
         */
        @Override public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when one is given, reading its ViewHolder from the tag; otherwise it
         * inflates a row and stores a new holder there.
         */
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                convertView = inflater.inflate(
                    R.layout.view_market_robot_item, parent, false
                );

                vh = new ViewHolder();
                vh.headerText = (TextView) convertView.findViewById(R.id.tv_header);
                vh.avatar = (AvatarImageView) convertView.findViewById(R.id.iv_avatar);
                vh.nameText = (TextView) convertView.findViewById(R.id.tv_robot_name);
                vh.tagText = (TextView) convertView.findViewById(R.id.tv_robot_tag);
                vh.descText = (TextView) convertView.findViewById(R.id.tv_robot_desc);
                vh.dividerPart = convertView.findViewById(R.id.v_divider_part);
                vh.dividerFull = convertView.findViewById(R.id.v_divider_full);
                vh.orgText = (TextView) convertView.findViewById(R.id.tv_org_name);

                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            BotTemplateModelObject bot = getBotAt(position);

            // The section header shows only on the first organization bot after the ones without
            // an organization.
            if (isOrgStart(position)) {
                vh.headerText.setVisibility(View.VISIBLE);
            } else {
                vh.headerText.setVisibility(View.GONE);
            }

            vh.avatar.setAvatar(bot.name, bot.icon);
            vh.nameText.setText(bot.name);
            vh.descText.setText(bot.brief);

            if (bot.botOrgObject != null) {
                vh.orgText.setVisibility(View.VISIBLE);
                vh.orgText.setText(bot.botOrgObject.orgName);
            } else {
                vh.orgText.setVisibility(View.GONE);
            }
            if (bot.isOrgInner()) {
                vh.tagText.setVisibility(View.VISIBLE);
            } else {
                vh.tagText.setVisibility(View.GONE);
            }

            // A partial divider separates rows inside a group, and a full one ends a group or the
            // list. For A and B without an organization followed by C and D with one: A gets
            // partial, B full because C starts the organization rows, C partial, and D full as the
            // last row.
            if (!isOrgStart(position + 1) && position != getCount() - 1) {
                vh.dividerPart.setVisibility(View.VISIBLE);
                vh.dividerFull.setVisibility(View.INVISIBLE);
            } else {
                vh.dividerPart.setVisibility(View.INVISIBLE);
                vh.dividerFull.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        /**
         * True only at an index whose previous bot has no organization and whose own bot has one.
         * Indexes 0 and size or beyond give false, so getView can safely pass position + 1. In the
         * sorted list this marks the single no-organization to organization boundary.
         */
        private boolean isOrgStart(int currIndex) {
            if (currIndex <= 0 || currIndex >= botList.size()) {
                return false;
            } else {
                BotTemplateModelObject preBot = botList.get(currIndex - 1);
                BotTemplateModelObject currBot = botList.get(currIndex);

                return preBot.botOrgObject == null && currBot.botOrgObject != null;
            }
        }
    }

    /**
     * Null entries sort first, then bots without an organization. Bots with one are ordered by
     * orgId.
     */
    class BotOrgComparator implements Comparator<BotTemplateModelObject> {
        @Override public int compare(BotTemplateModelObject lhs, BotTemplateModelObject rhs) {
            if (lhs != null && rhs != null) {
                if (lhs.botOrgObject != null && rhs.botOrgObject != null) {
                    long lhsId = lhs.botOrgObject.orgId;
                    long rhsId = rhs.botOrgObject.orgId;

                    // Compares the longs instead of subtracting them, so a large orgId difference
                    // cannot overflow an int result.
                    return lhsId < rhsId ? -1 : (lhsId == rhsId ? 0 : 1);
                } else if (lhs.botOrgObject != null && rhs.botOrgObject == null) {
                    return 1;
                } else if (lhs.botOrgObject == null && rhs.botOrgObject != null) {
                    return -1;
                } else {
                    return 0;
                }
            } else if (lhs != null && rhs == null) {
                return 1;
            } else if (lhs == null && rhs != null) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Media id references are converted to an HTTP URL; any other value is used as it is.
     */
    private String resolveImageUrl() {
        String url = imageUrl;
        if (MediaIdManager.isMediaIdUri(url)) {
            // converts to real url for actual usage
            url = MediaIdUtils.toHttpUrl(url);
        }
        return url;
    }

}
