/*
 * Lays out a combined praise message's entries as a grid of fixed-size cells, each showing the
 * sender's avatar and the message's image thumbnail or a default drawable. setModel copies the
 * model, recomputes the grid offset, returns current holders to a pool shared through the activity
 * when pooling is on, and rebuilds the cells, at most maxCount while folded. expandPraises appends
 * the remaining cells and foldPraises removes those past maxCount. Cells are PraiseHolders taken
 * from holders, the pool or fresh inflation and placed by ViewParams margins; senders missing from
 * the contact cache are fetched in one batch, after which their holders redraw.
 */
package com.alibaba.android.dingtalkim.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.models.CombinedMessageModel;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import unnamed.AppResources3;
import unnamed.ChatImageLoader;
import unnamed.DataListener2;
import unnamed.FilteredCombinedMessageModel;
import unnamed.ImGrayFeatures;
import unnamed.ImLogger;
import unnamed.ImMessageHelper;
import unnamed.ArtifactLocator;
import unnamed.MainHandler2;
import unnamed.MessageUtils;
import unnamed.TextHelper;
import unnamed.ToastUtils5;

public class CombinedPraiseView extends FrameLayout {

    /**
     * Holders in display order; position i matches child i and message i, which lets
     * addPraiseViews reuse holders.get(i).
     */
    private List<PraiseHolder> holders = new ArrayList<>();
    /**
     * Compared by equals in setModel, so an equal model skips the rebuild.
     */
    private FilteredCombinedMessageModel model; // 数据源 复制使用
    private ViewParams viewParams; // 控件视图布局参数

    /**
     * While folded with more praises than maxCount this equals maxCount, otherwise the full size.
     */
    private int displayCount; // 当前正在显示点赞数量

    private Activity activity;
    private PraiseClickListener listener;

    private ImageMagician imageMagician;

    /**
     * Handed to the thumbnail loader with every thumbnail request.
     */
    private AbsListView parentList;

    private boolean poolEnabled = false; // 是否允许使用视图池
    private static final String VIEW_POOL_KEY = "CombinedPraisesViewPool"; // activity容器存储点赞条目池Key

    public interface PraiseClickListener {
        void onPraiseClick(Message message, UserProfileObject profile);
    }

    public void setParent(AbsListView parentList){
        this.parentList = parentList;
    }

    public CombinedPraiseView(Context context) {
        this(context, null);
    }

    /**
     * Params start at the screen width with 5 columns of 60dp square cells and a limit of 20; the
     * pooling switch is read once here.
     */
    public CombinedPraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        viewParams = new ViewParamsBuild(getContext()).build();
        poolEnabled = ImGrayFeatures.isChatPerformanceV2Enabled();
    }

    /**
     * Null without a model. While not expanded and holding at least displayCount messages, returns
     * a subList view of the first displayCount, e.g. 25 folded messages give indices 0..19;
     * otherwise the whole list.
     */
    public List<Message> getDisplayPraises() {
        if (!hasModel()) {
            return null;
        }
        List<Message> messages = model.getMessages();
        if (!isExpanded() && messages.size() >= displayCount) {
            messages = messages.subList(0, displayCount);
        }
        return messages;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setViewParams(ViewParams viewParams) {
        if (viewParams != null) {
            this.viewParams = viewParams;
        }
    }

    public void setListener(PraiseClickListener listener) {
        this.listener = listener;
    }

    public void setModel(FilteredCombinedMessageModel model) {
        if (model == null || model.equals(this.model)) {
            return;
        }
        this.model = FilteredCombinedMessageModel.copy(model);
        if (!hasModel()) {
            return;
        }
        // Recomputes columns and the horizontal offset for this size before any cell's margins are
        // created.
        viewParams.layoutRows(this.model.getSize());
        LinkedList<PraiseHolder> viewPool = null;
        // The pool is stored on the activity under VIEW_POOL_KEY, so every instance in that
        // activity shares it; the first caller creates it.
        if (activity instanceof DingtalkBaseActivity && poolEnabled) {
            DingtalkBaseActivity disActivity = (DingtalkBaseActivity) activity;
            viewPool = (LinkedList<PraiseHolder>) disActivity.getValue(VIEW_POOL_KEY);
            if (viewPool == null) {
                viewPool = new LinkedList<>();
                disActivity.putValue(VIEW_POOL_KEY, viewPool);
            }
        }
        // Children are detached without a layout pass and their holders go to the pool before
        // holders is emptied, so the addPraiseViews call below draws from the pool instead of
        // reusing positions.
        removeAllViewsInLayout();
        if (viewPool != null) {
            viewPool.addAll(holders);
        }
        holders.clear();
        if (!this.model.getMessages().isEmpty()) {
            int praiseNum = this.model.getSize();
            // Folded with more than maxCount praises shows maxCount cells, e.g. 27 praises show
            // 20; otherwise every praise gets a cell.
            if (this.model.getDisplayState() == CombinedMessageModel.DisplayState.FOLD
                    && praiseNum > viewParams.maxCount) {
                this.displayCount = viewParams.maxCount;
            } else {
                this.displayCount = praiseNum;
            }
            addPraiseViews(this.model.getMessages(), 0, this.displayCount, false, viewPool);
        }
        // addPraiseViews was told not to request layout, so layout and redraw are requested once
        // here.
        requestLayout();
        invalidate();
    }

    private boolean hasModel() {
        return model != null && model.getMessages() != null;
    }

    /**
     * Acts only in FOLD state: appends cells from displayCount to the end, e.g. 27 praises with 20
     * shown add indices 20..26, then marks the model EXPAND even when nothing was added. The pool
     * is only read here, never created.
     */
    public void expandPraises() {
        if (!hasModel()) {
            return;
        }
        if (model.getDisplayState() != CombinedMessageModel.DisplayState.FOLD) {
            return;
        }
        int allPraiseNum = model.getSize();
        if (allPraiseNum > displayCount) { // 需要添加新的点赞条目
            int currentIndex = displayCount;
            displayCount = allPraiseNum;
            LinkedList<PraiseHolder> viewPool = null;
            if (activity instanceof DingtalkBaseActivity && poolEnabled) {
                viewPool = (LinkedList<PraiseHolder>) ((DingtalkBaseActivity) activity).getValue(VIEW_POOL_KEY);
            }
            addPraiseViews(model.getMessages(), currentIndex, displayCount - currentIndex, true, viewPool);
        }
        model.setDisplayState(CombinedMessageModel.DisplayState.EXPAND);
    }

    /**
     * Acts only in EXPAND state: keeps the first min(maxCount, size) children and removes the
     * rest, e.g. 27 praises keep 20 and drop 7. The removed holders stay in holders, so a later
     * expand reuses them by index.
     */
    public void foldPraises() {
        if (!hasModel()) {
            return;
        }
        if (model.getDisplayState() != CombinedMessageModel.DisplayState.EXPAND) {
            return;
        }
        displayCount = Math.min(viewParams.maxCount, model.getSize());
        removeViews(displayCount, model.getSize() - displayCount);
        model.setDisplayState(CombinedMessageModel.DisplayState.FOLD);
    }

    public boolean canExpand() {
        return hasModel() && model.getSize() > viewParams.maxCount;
    }

    public boolean isExpanded() {
        return hasModel() && model.getDisplayState() == CombinedMessageModel.DisplayState.EXPAND;
    }

    /**
     * Adds cells for messages from startIndex to startIndex + count, stopping at the list end and
     * skipping null messages. An existing holder at that index is reused; otherwise one comes from
     * the pool's head or is inflated. Cached profiles redraw at once, and holders without one are
     * gathered for a single fetch.
     */
    private void addPraiseViews(List<Message> messages, int startIndex, int count, boolean needRequestLayout, LinkedList<PraiseHolder> viewPool) {
        if (messages == null || messages.isEmpty() || count <= 0 || startIndex < 0) {
            return;
        }
        int endIndex = startIndex + count;
        List<PraiseHolder> pullUserProfileHolders = new ArrayList<>();
        for (int i = startIndex; i < endIndex; i ++) {
            if (i >= messages.size()) {
                break;
            }
            Message message = messages.get(i);
            if (message == null) {
                continue;
            }
            PraiseHolder viewHolder = null;
            if (i < holders.size()) {
                viewHolder = holders.get(i);
            } else {
                if (viewPool != null && !viewPool.isEmpty()) {
                    viewHolder = viewPool.pollFirst();
                }
                if (viewHolder == null) {
                    viewHolder = new PraiseHolder();
                    viewHolder.itemView = inflate(getContext(), AppResources3.layout.view_combine_praise_item, null);
                    viewHolder.avatarView = (AvatarImageView) viewHolder.itemView.findViewById(AppResources3.id.avatar);
                    viewHolder.thumbView = (ImageView) viewHolder.itemView.findViewById(AppResources3.id.img_praise_thumb);
                }
                // Inserted at i so a later call finds it with holders.get(i).
                holders.add(i, viewHolder);
            }
            if (!message.equals(viewHolder.message)) {
                viewHolder.message = message;
            }
            // The profile is re-read from the cache on every pass, so a pooled holder never keeps
            // a previous sender's profile.
            viewHolder.profile = ContactInterface.getInterfaceImpl().getUserProfileFromCache(message.senderId());
            if (viewHolder.profile == null) {
                pullUserProfileHolders.add(viewHolder);
            } else {
                viewHolder.refresh();
            }
            // The tag carries the holder to clickHandler, which passes its message and profile to
            // the listener.
            viewHolder.itemView.setTag(viewHolder);
            viewHolder.itemView.setOnClickListener(clickHandler);
            // Passing true skips a layout request per cell; the caller or the needRequestLayout
            // branch requests it once. Index i and its margins put the cell in the grid.
            addViewInLayout(viewHolder.itemView, i, viewParams.createLayoutParams(i), true);
        }
        if (needRequestLayout) {
            requestLayout();
            invalidate();
        }
        fetchUserProfiles(pullUserProfileHolders);
    }

    // 点赞列表条目使用viewHolder缓存技术避免重复创建视图和查找布局控件引用
    class PraiseHolder {
        View itemView;
        AvatarImageView avatarView;
        ImageView thumbView;
        Message message;
        UserProfileObject profile;

        private PraiseHolder() {
        }

        /**
         * Binding runs in a Runnable posted to MainHandler2 rather than inline; any exception
         * there is logged at debug level and not rethrown.
         */
        public void refresh() {
            MainHandler2.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    try{
                        if (profile != null && avatarView != null) {
                            avatarView.setAvatar(profile.nick, profile.avatarMediaId);
                        }
                        if (message != null && thumbView != null) {
                            loadThumb(message, thumbView);
                        }
                    }catch (Throwable throwable){
                        ImLogger.logDebug(null, "PraiseDisplayViewHolder refresh exception "+throwable.getMessage());
                    }
                }
            });
        }

        /**
         * Only image messages are handled, reading the thumb media id from the content extension
         * under "thumb". With an id, the thumbnail loads at a 24dp target width with auth params
         * built from the message; without one, the default praise drawable is shown.
         */
        private void loadThumb(final Message message, final ImageView praiseThumbView) {
            if (message == null || !(message.messageContent() instanceof MessageContent.ImageContent)) {
                return;
            }
            MessageContent.ImageContent imageContent = (MessageContent.ImageContent) message.messageContent();
            String imageThumbMediaId = null;
            Map<String, String> messageExtension = imageContent.getExtension();
            if (messageExtension != null) {
                imageThumbMediaId = messageExtension.get("thumb");
            }
            if (!TextUtils.isEmpty(imageThumbMediaId)) {
                ChatImageLoader.ImageLoadOptions imageProperty = ChatImageLoader.ImageLoadOptions.create();
                int viewWidth = ToastUtils5.dpToPx(getContext(), 24.0F);
                imageProperty.setTargetWidth(viewWidth);
                imageProperty.setBackground(false);
                imageProperty.setFixImage(false);
                Map<String, String> extension = ImMessageHelper.instance.buildAuthParams(
                        "IM", ImMessageHelper.instance.messageToJson(message),
                        imageContent.getAuthCode(), message.extension());
                MessageUtils.mergeRequestParams(imageProperty, extension);
                ChatImageLoader.displayThumbDefault((Activity) getContext(), praiseThumbView, String.valueOf(message.messageId()), imageThumbMediaId, imageMagician, parentList, imageProperty);
            } else {
                praiseThumbView.setImageResource(AppResources3.drawable.praise_thumb_default);
            }

        }
    }

    /** 点赞列表控件配置参数 */
    static class ViewParams {
        private int itemWidth;   // 子view宽度
        private int itemHeight;  // 子view高度
        private int columnCount; // 列数
        private int availableWidth; // 显示区域宽度
        private int offsetX;     // x轴偏移
        private int maxCount;    // 最大显示个数
        private Context context;

        private ViewParams(Context context) {
            this.context = context;
            itemHeight = ToastUtils5.dpToPx(this.context, 60.0F);
            itemWidth = itemHeight;
            availableWidth = ToastUtils5.getScreenWidth(this.context);
            columnCount = 5;
            maxCount = 20;
        }

        /**
         * Reduces columnCount to what fits the width, then centres the used columns: width 1080
         * with 180px cells fits 5 columns (900 ≤ 1080), and 3 praises give offsetX = (1080 − 540)
         * >> 1 = 270. A non-positive item width skips the step.
         */
        private void layoutRows(int count) {
            if (itemWidth <= 0) {
                return;
            }
            if (itemWidth * columnCount > availableWidth) {
                columnCount = availableWidth / itemWidth;
            }
            int usedCount = count < columnCount ? count : columnCount;
            offsetX = (availableWidth - itemWidth * usedCount) >> 1;
        }

        /**
         * Cell i goes to row i / columnCount and column i % columnCount: with 5 columns, cell 7
         * sits at row 1, column 2, left margin offsetX + 2 × itemWidth, top margin itemHeight.
         * With zero columns both margins stay 0.
         */
        private FrameLayout.LayoutParams createLayoutParams(int index) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(itemWidth, itemHeight);
            if (columnCount != 0) {
                int rowIndex = index / columnCount;
                int columnIndex = index % columnCount;
                layoutParams.leftMargin = offsetX + itemWidth * columnIndex;
                layoutParams.topMargin = itemHeight * rowIndex;
            }
            return layoutParams;
        }

    }

    /**
     * Exposes ViewParams, whose constructor is private, to code outside this file; build returns
     * the same instance on each call, so holders of one builder share its state.
     */
    public static class ViewParamsBuild {
        private ViewParams params;

        public ViewParamsBuild(Context context){
            params = new ViewParams(context);
        }

        public ViewParams build(){
            return params;
        }
    }

    private View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == null) {
                return;
            }
            Object tag = v.getTag();
            if (tag instanceof PraiseHolder) {
                PraiseHolder holder = (PraiseHolder) tag;
                if (listener != null && holder != null) {
                    listener.onPraiseClick(holder.message, holder.profile);
                }
            }
        }
    };

    /**
     * Collects the sender ids of holders still lacking a profile, using map keys to drop
     * duplicates, and requests them in one call. On success the returned profiles fill the map by
     * uid, each holder gets its sender's profile, null if none came back, and redraws. When the
     * context is an Activity the callback is wrapped by ArtifactLocator.newCallback with it.
     */
    private void fetchUserProfiles(List<PraiseHolder> viewHolders) {
        if (viewHolders == null || viewHolders.isEmpty()) {
            return;
        }
        final Map<Long, UserProfileObject> pullUserProfiles = new HashMap<>();
        for (PraiseHolder displayViewHolder : viewHolders) {
            if (displayViewHolder != null && displayViewHolder.profile == null && displayViewHolder.message != null) {
                pullUserProfiles.put(displayViewHolder.message.senderId(), null);
            }
        }
        if (pullUserProfiles.size() <= 0) {
            return;
        }
        final List<Long> userIdList = new ArrayList<>(pullUserProfiles.keySet());
        DataListener2<List<UserProfileObject>> listener = new DataListener2<List<UserProfileObject>>() {
            @Override
            public void onDataReceived(List<UserProfileObject> data) {
                onProfilesLoaded(data);
            }

            @Override
            public void onProgress(Object userProfileObjects, int i) {

            }

            @Override
            public void onException(String errId, String errMsg) {
                ImLogger.logDebug("CombinedPraiseView", TextHelper.concat(" get user profiles" + " exception code ", errId, " msg ", errMsg));
            }

            public void onProfilesLoaded(List<UserProfileObject> profiles) {
                if (profiles == null || profiles.isEmpty()) {
                    return;
                }
                for (UserProfileObject profile : profiles) {
                    if (profile != null) {
                        pullUserProfiles.put(profile.uid, profile);
                    }
                }
                for (PraiseHolder viewHolder : viewHolders) {
                    if (viewHolder != null && viewHolder.message != null) {
                        viewHolder.profile = pullUserProfiles.get(viewHolder.message.senderId());
                        viewHolder.refresh();
                    }
                }
            }
        };
        if(getContext() instanceof  Activity){
            listener = ArtifactLocator.newCallback(listener,DataListener2.class,(Activity)getContext());
        }
        ContactInterface.getInterfaceImpl().getUserProfileList(userIdList, listener, true);
    }
}
