/*
 * Feeds a RecyclerView of quick-reply shortcut items. Each item is drawn as an icon-font glyph, a
 * title and an optional "new" tag. A tap reads the QuickReplyItem stored as the row's view tag and
 * dispatches on its type. Types 0 to 2 pick a URL by dev mode, extend it with query parameters
 * from the RetailUserInfo and open it in a common web view, while type 3 goes to the registered
 * ActionListener. requestHasNewItems asks the tunnel service which item kinds have news, writes
 * the flags into the shared items list and refreshes the list through the main-looper handler.
 * Tapping an item that shows the tag sends a version-update request for its type, and release
 * drops any refresh still pending on the handler.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkim.models.QuickReplyBarRequestObject;
import com.alibaba.android.dingtalkbase.rpcoverlwp.TunnelIService;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.wukong.Callback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QuickReplyBarAdapter extends RecyclerView.Adapter {

    /**
     * Used for strings, dp conversion and navigation; both network methods cast it to Activity, so
     * it must be an Activity by the time they run.
     */
    private Context context;
    private ActionListener actionListener;
    /**
     * Source of every query parameter and request id. When null, URL building returns "" and both
     * network methods return early, so taps on types 0 to 2 and the "new" requests do nothing.
     */
    private RetailUserInfo userInfo;
    /**
     * Owned by the adapter: setItems copies the caller's elements into this list instead of
     * keeping the caller's list, and the hasNew response changes these elements in place.
     */
    private List<QuickReplyItem> items = new ArrayList<>();
    /**
     * Bound to the main looper so the refresh after a network response runs on the UI thread,
     * whichever thread delivers the response.
     */
    private Handler handler;

    public QuickReplyBarAdapter(Context context, RetailUserInfo retailUserInfo) {
        this.context = context;
        this.userInfo = retailUserInfo;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Every row shares the single itemClickHandler; viewType is ignored because all rows use the
     * same layout.
     */
    @NonNull
    public QuickReplyViewHolder createItemViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.im_quick_bar_item_layout, viewGroup, false);
        itemView.setOnClickListener(itemClickHandler);
        return new QuickReplyViewHolder(itemView);
    }

    /**
     * Out-of-range positions and null entries return before anything is set, so the holder keeps
     * what it showed before.
     */
    public void bindItem(@NonNull QuickReplyViewHolder holder, int pos) {
        int length = items.size();
        if (pos < 0 || pos >= length) {
            return;
        }

        QuickReplyItem data = items.get(pos);
        if (data != null) {
            // iconRes names a string resource holding the icon-font glyph, not a drawable;
            // IconFontDrawable paints that text in iconColor.
            String iconText = context.getString(data.iconRes);

            IconFontDrawable iconDrawable = new IconFontDrawable(iconText, data.iconColor);
            holder.icon.setImageDrawable(iconDrawable);
            holder.title.setText(data.title);

            // The title's right margin drops from 8dp to 4dp while the tag is visible. Both
            // branches set the margin because a recycled holder may still carry the other state.
            if(data.hasNew) {
                holder.tag.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) holder.title.getLayoutParams();
                textParams.rightMargin = ToastUtils5.dpToPx(context, 4.0F);
                holder.title.setLayoutParams(textParams);
            } else {
                holder.tag.setVisibility(View.GONE);
                LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) holder.title.getLayoutParams();
                textParams.rightMargin = ToastUtils5.dpToPx(context, 8.0F);
                holder.title.setLayoutParams(textParams);
            }

            // Only the last row gets an 8dp right margin and every other row is reset to 0, so a
            // holder that was last before recycling loses it. With ItemOffsetDecoration's 8dp left
            // offset this leaves 8dp at both ends of the list.
            if(pos == items.size() - 1) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemRoot.getLayoutParams();
                params.rightMargin = ToastUtils5.dpToPx(context, 8.0F);
                holder.itemRoot.setLayoutParams(params);
            } else {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemRoot.getLayoutParams();
                params.rightMargin = ToastUtils5.dpToPx(context, 0.0F);
                holder.itemRoot.setLayoutParams(params);
            }

            // itemClickHandler reads the item back from this tag to decide the action.
            holder.itemRoot.setTag(data);
        }

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * A null list is ignored and the current items stay; an empty list clears the bar. Any
     * non-null list triggers a full rebind.
     */
    public void setItems(List<QuickReplyItem> tempList) {
        if (tempList != null) {
            items.clear();
            items.addAll(tempList);
            notifyDataSetChanged();
        }
    }

    public void setActionListener(@NonNull ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * type selects the action in handleAction (0 goods link, 1 content link, 2 coupon link, 3
     * listener callback) and which server flag sets hasNew. url is only passed to click
     * statistics; navigation URLs are built in handleAction.
     */
    public static class QuickReplyItem {
        public String title;
        public String url;
        public int iconRes;
        public int iconColor;
        public int type;
        public boolean hasNew;
    }

    /**
     * Receives taps on type-3 items; those items are handled outside the adapter.
     */
    public interface ActionListener {
        void onClick();
    }

    /**
     * The action runs before the click is recorded. The version update is sent only for items
     * marked hasNew. hasNew itself is not cleared here, so the tag stays until a later response to
     * requestHasNewItems changes it.
     */
    private View.OnClickListener itemClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Object object = view.getTag();
            if (object instanceof QuickReplyItem) {
                QuickReplyItem quickReplyItem = (QuickReplyItem) object;
                handleAction(quickReplyItem.type);
                ArtifactLocator.getStatistics().ctrlClicked(quickReplyItem.url);
                if(quickReplyItem.hasNew) {
                    updateItemVersion(quickReplyItem.type);
                }
            }
        }
    };

    /**
     * Returns null for a null url and "" when there is no user info. Callers check with
     * TextUtils.isEmpty, so both cases skip navigation. For example, ".../messageGoods" becomes
     * ".../messageGoods?taobaoId=..&cId=..&currentStaffId=..&corpId=..&dd_func_wk=true", with the
     * values encoded by Uri.Builder.
     */
    private String appendUserParams(String orgUrl) {
        if (orgUrl == null) {
            return null;
        }

        if (userInfo == null) {
            return "";
        }

        // The new parameters are added after any query parameters already present in orgUrl.
        Uri uri = Uri.parse(orgUrl);
        Uri.Builder builder
                = uri.buildUpon()
                .appendQueryParameter("taobaoId", userInfo.peerNick)
                .appendQueryParameter("cId", userInfo.conversationTitle)
                .appendQueryParameter("currentStaffId", userInfo.orgName)
                .appendQueryParameter("corpId", userInfo.orgLogo)
                .appendQueryParameter("dd_func_wk", String.valueOf(true));

        return builder.build().toString();
    }

    /**
     * Types 0 to 2 share one pattern: take the production URL, replace it for the pre-release or
     * daily dev mode, append the user parameters, then open the web view only if the result is
     * non-empty. Types outside 0 to 3 do nothing.
     */
    private void handleAction(int type) {
        switch (type) {
            case 0: {
                // 推荐商品
                String goodsUrl = "https://mall.example/messageGoods";
                // getDevMode is read again for each comparison; any mode other than the two
                // checked keeps the production URL.
                if (ContactInterface.getInterfaceImpl().getDevMode() == ContactInterface.DEV_PREPUB) {
                    goodsUrl = "https://pre-mall.example/messageGoods";
                } else if (ContactInterface.getInterfaceImpl().getDevMode() == ContactInterface.DEV_DAILY) {
                    goodsUrl = "http://mall.daily.example/messageGoods";
                }

                goodsUrl = appendUserParams(goodsUrl);

                // An empty result means userInfo was null, so the tap opens nothing.
                if (!TextUtils.isEmpty(goodsUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", goodsUrl);
                    LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(context, bundle);
                }
                break;
            }
            case 1: {
                // 推荐内容
                String contentUrl = "https://mall.example/daogouContentSend";
                if (ContactInterface.getInterfaceImpl().getDevMode() == ContactInterface.DEV_PREPUB) {
                    contentUrl = "https://pre-mall.example/daogouContentSend";
                } else if (ContactInterface.getInterfaceImpl().getDevMode() == ContactInterface.DEV_DAILY) {
                    contentUrl = "https://pre-mall.example/daogouContentSend";
                }

                contentUrl = appendUserParams(contentUrl);

                if (!TextUtils.isEmpty(contentUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", contentUrl);
                    LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(context, bundle);
                }
                break;
            }
            case 2: {
                // 导购券
                String couponUrl = "https://mall.example/messageCoupon";
                if (ContactInterface.getInterfaceImpl().getDevMode() == ContactInterface.DEV_PREPUB) {
                    couponUrl = "https://pre-mall.example/messageCoupon";
                } else if (ContactInterface.getInterfaceImpl().getDevMode() == ContactInterface.DEV_DAILY) {
                    couponUrl = "http://mall.daily.example/messageCoupon";
                }

                couponUrl = appendUserParams(couponUrl);

                if (!TextUtils.isEmpty(couponUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", couponUrl);
                    LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(context, bundle);
                }
                break;
            }
            case 3: {
                // With no listener registered, a type-3 tap does nothing.
                if (actionListener != null) {
                    actionListener.onClick();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * itemRoot is the inflated row itself, so it is the view that carries both the tag and the
     * click listener.
     */
    static class QuickReplyViewHolder extends RecyclerView.ViewHolder  {
        public ImageView icon;
        public TextView title;
        public TextView tag;
        public View itemRoot;

        QuickReplyViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView;
            icon = (ImageView) itemView.findViewById(R.id.icon_image_view);
            title = (TextView) itemView.findViewById(R.id.title_text_view);
            tag = (TextView) itemView.findViewById(R.id.tag_text_view);
        }
    }

    /**
     * Gives every item 8dp on the left and top and nothing on the right or bottom; the closing 8dp
     * on the far right comes from bindItem's margin on the last row. It must be added to the
     * RecyclerView separately, since the adapter does not install it.
     */
    public static class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
        public ItemOffsetDecoration() {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = ToastUtils5.dpToPx(parent.getContext(), 8.0F);
            outRect.top = ToastUtils5.dpToPx(parent.getContext(), 8.0F);
            outRect.right = ToastUtils5.dpToPx(parent.getContext(), 0.0F);
            outRect.bottom = ToastUtils5.dpToPx(parent.getContext(), 0.0F);
        }
    }

    // 请求是否有new
    public void requestHasNewItems() {
        // Without user info there are no corp or employee ids to send, so no request is made.
        if(userInfo == null) {
            return;
        }

        // corpId and dingEmployeeId come from the same userInfo fields used for corpId and
        // currentStaffId in the navigation URLs; toJson gives the string sent through the tunnel.
        QuickReplyBarRequestObject request = new QuickReplyBarRequestObject();
        request.api = "mtop.taobao.retail.get.hasitems";
        request.v = "1.0";
        request.corpId = userInfo.orgLogo;
        request.dingEmployeeId = userInfo.orgName;

        // Failures are only logged, leaving the current hasNew flags and views unchanged.
        Callback<String> callbackRef = new Callback<String>() {
            @Override
            public void onProgress(String data, int progress) {
            }

            @Override
            public void onException(String code, String reason) {
                TraceLogger2.logError("im", null,
                        TextHelper.concat(new String[]{
                                "QuickReplyItemAdapter",
                                "ErrorCode:", code}));
            }

            @Override
            public void onSuccess(String data) {
                parseHasNewItems(data);
            }

            // The flags sit two levels deep, under data.data. A missing level skips the update,
            // and a missing flag reads as false through optBoolean. Example:
            // {"data":{"data":{"hasNewGoods":true}}} sets hasNew on type 0 items and clears it on
            // types 1 and 2, while type 3 items have no branch and are left as they were.
            private void parseHasNewItems(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    if(dataObject != null) {
                        JSONObject modelObject = dataObject.optJSONObject("data");
                        if(modelObject != null) {
                            boolean hasNewCoupons = modelObject.optBoolean("hasNewCoupons");
                            boolean hasNewGoods = modelObject.optBoolean("hasNewGoods");
                            boolean hasNewContents = modelObject.optBoolean("hasNewContents");

                            // Elements are changed directly, but the rows only redraw once the
                            // posted refresh runs.
                            if(items != null) {
                                for (QuickReplyItem itemData : items) {
                                    if(itemData != null) {
                                        if(itemData.type == 1) {
                                            itemData.hasNew = hasNewContents;
                                        } else if(itemData.type == 2) {
                                            itemData.hasNew = hasNewCoupons;
                                        } else if(itemData.type == 0) {
                                            itemData.hasNew = hasNewGoods;
                                        }
                                    }
                                }
                            }

                            // Posting through the handler means release can cancel this refresh if
                            // it has not run yet.
                            if(handler != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    }
                } catch (Throwable e) {
                    // Malformed JSON or any other failure while parsing is only logged.
                    TraceLogger2.logError("im", null,
                            TextHelper.concat(new String[]{
                                    "QuickReplyItemAdapter",
                                    "parseJsonError"}));
                }
            }
        };

        // callbackRef is wrapped by the event butler together with the activity, and the wrapped
        // callback is what BaseRpcCallback below is given.
        Callback<String> callback = ArtifactLocator.getEventButler().newCallback(
                callbackRef, Callback.class, (Activity) context);

        // convertDo passes the response string through unchanged, so the callbacks receive the raw
        // JSON text.
        BaseRpcCallback<String, String> requestCallback = new BaseRpcCallback(callback) {
            @Override
            public Object convertDo(Object object) {
                return toResult((String) object);
            }

            public String toResult(String object) {
                return object;
            }

            @Override
            public void onException(String code, String reason) {
                super.onException(code, reason);
            }
        };

        // If no tunnel service is registered, the request is dropped and no callback fires.
        TunnelIService tunnelService = ServiceLocator3.getService(TunnelIService.class);
        if (tunnelService != null) {
            String v = request.toJson();
            tunnelService.mtop(v, requestCallback);
        }
    }


    /**
     * Reports that the "new" tag of one item type was seen. The response body is ignored and
     * failures are only logged; the local hasNew flag is not changed here.
     */
    private void updateItemVersion(int itemType) {
        if(userInfo == null) {
            return;
        }

        QuickReplyItemTagRead request = new QuickReplyItemTagRead();
        request.api = "mtop.taobao.retail.update.itemversion";
        request.version = "1.0";
        request.corpId = userInfo.orgLogo;
        request.dingEmployeeId = userInfo.orgName;
        // itemType is the QuickReplyItem.type of the tapped item, so 0, 1 or 2 for items that can
        // carry the tag.
        request.itemType = itemType;

        Callback<String> callbackRef = new Callback<String>() {
            @Override
            public void onProgress(String data, int progress) {
            }

            @Override
            public void onException(String code, String reason) {
                TraceLogger2.logError("im", null,
                    TextHelper.concat(new String[]{
                        "QuickReplyItemAdapter",
                        "ErrorCode:", code}));
            }

            @Override
            public void onSuccess(String data) {
                onResponse(data);
            }

            private void onResponse(String data) {

            }
        };

        Callback<String> callback = ArtifactLocator.getEventButler().newCallback(
            callbackRef, Callback.class, (Activity) context);

        BaseRpcCallback<String, String> requestCallback = new BaseRpcCallback(callback) {
            @Override
            public Object convertDo(Object object) {
                return toResult((String) object);
            }

            public String toResult(String object) {
                return object;
            }
        };

        TunnelIService tunnelService = ServiceLocator3.getService(TunnelIService.class);
        if (tunnelService != null) {
            String v = request.toString();
            tunnelService.mtop(v, requestCallback);
        }
    }


    /**
     * Every holder comes from onCreateViewHolder, which only builds QuickReplyViewHolder, so this
     * cast matches.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        bindItem((QuickReplyViewHolder) holder, i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    /**
     * Removes every pending message on the handler, including a refresh posted by a late response.
     * The network requests themselves are not cancelled, and their item flags are still written.
     */
    public void release() {
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
