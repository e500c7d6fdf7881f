/*
 * Lists channel follow requests, each row showing the organization's avatar, name, summary,
 * authentication icon and follow state. Tapping follow marks the row FOLLOWING, which blocks
 * further follow taps, and calls acceptChannelRequest. On failure the row reverts to NONE_FOLLOW.
 * On success a FollowTask is posted to mark it FOLLOWED 30 seconds later. completeFollowing,
 * called from outside, marks the FOLLOWING row FOLLOWED at once, cancels that task and opens the
 * organization's auth page. The request models are changed in place inside the list given to the
 * constructor.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.channelsource.model.ChannelOrgModel;
import com.alibaba.android.dingtalkim.models.ChannelRequestModel;
import com.alibaba.android.dingtalkim.models.idl.service.ChannelIService;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * channel request adapter
 *
 */
public class ChannelRequestAdapter extends BaseAdapter {

    /**
     * Stored as given, not copied, so status changes made here are visible to the list's owner.
     */
    private ArrayList<ChannelRequestModel> channelRequests;

    private ChannelMessageHandler handler;
    private Activity activity;

    /**
     * The most recently posted delayed task, kept so completeFollowing can cancel it.
     */
    private FollowTask pendingTask;

    public ChannelRequestAdapter(Activity context, ArrayList<ChannelRequestModel> mData) {
        this.activity = context;
        this.channelRequests = mData;
        this.handler = new ChannelMessageHandler();
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem and getItemId below return fixed values, and rows
        // are read directly from channelRequests.
        return channelRequests != null? channelRequests.size():0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ChannelViewHolder holder;
        if(convertView == null) {
            holder = new ChannelViewHolder();
            /** 得到各个控件的对象 */
            convertView = LayoutInflater.from(activity).inflate(ResourceIds.LayoutIds.item_channel, null);
            holder.avatarView = (AvatarImageView) convertView.findViewById(ResourceIds.IdRes2.tv_avatar);
            holder.authIcon = (ImageView) convertView.findViewById(ResourceIds.IdRes2.iv_org_auth);
            holder.nameView = (TextView) convertView.findViewById(ResourceIds.IdRes2.name);
            holder.descView = (TextView) convertView.findViewById(ResourceIds.IdRes2.tv_desc);
            holder.attentionButton = (Button) convertView.findViewById(ResourceIds.IdRes2.btn_attention);
            holder.attentedView = (TextView) convertView.findViewById(ResourceIds.IdRes2.tv_attented);
            holder.progressBar = (ProgressBar) convertView.findViewById(ResourceIds.IdRes2.progress_bar);
            convertView.setTag(holder);
        } else {
            holder = (ChannelViewHolder) convertView.getTag();
        }

        final ChannelRequestModel model = channelRequests.get(position);
        holder.avatarView.setAvatar(model.orgModel.orgName, model.orgModel.logoMediaId);
        holder.nameView.setText(model.orgModel.orgName);
        holder.descView.setText(model.summary);
        if (model.orgModel.authLevel > 0) {
            holder.authIcon.setVisibility(View.VISIBLE);
        } else {
            holder.authIcon.setVisibility(View.GONE);
        }
        // Status holds a FollowStatus ordinal. Each of the three states shows exactly one of
        // button, followed label or progress bar.
        if(model.status == ChannelRequestModel.FollowStatus.NONE_FOLLOW.ordinal()) {
            holder.attentionButton.setVisibility(View.VISIBLE);
            holder.attentedView.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        } else if(model.status == ChannelRequestModel.FollowStatus.FOLLOWED.ordinal()) {
            holder.attentionButton.setVisibility(View.GONE);
            holder.attentedView.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
        } else if(model.status == ChannelRequestModel.FollowStatus.FOLLOWING.ordinal()) {
            holder.attentionButton.setVisibility(View.GONE);
            holder.attentedView.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
        }

        //按钮点击事件
        holder.attentionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one follow may run at a time. The row shows the progress bar before the
                // request is sent.
                if(noFollowInProgress()) {
                    model.status = ChannelRequestModel.FollowStatus.FOLLOWING.ordinal();
                    notifyDataSetChanged();
                    //关注请求
                    requestFollow(model);
                } else {
                    ToastUtils5.showToast("pls wait the task finish");
                }

            }
        });

        //列表item点击事件
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The organization is looked up at tap time. A null result or a non-followed
                // organization makes the tap do nothing.
                ChannelOrgModel channelOrgModel = ChannelOrgManagerImpl.getInstance().getChannelByOrgId(model.orgModel.orgId);
                onChannelClicked(channelOrgModel);
            }
        });

        return convertView;
    }

    /**
     * 当关注成功，做后续事情
     * */
    public void completeFollowing() {
        // Takes the first FOLLOWING row. The guard in the follow button normally keeps this to at
        // most one. An org id of 0 or less means nothing was found and nothing happens.
        long followingOrgId = 0;
        ChannelRequestModel tempModel = null;
        if(channelRequests != null && channelRequests.size() > 0) {
            for(ChannelRequestModel channelRequestModel: channelRequests) {
                if(channelRequestModel != null && channelRequestModel.status == ChannelRequestModel.FollowStatus.FOLLOWING.ordinal()) {
                    followingOrgId = channelRequestModel.orgModel.orgId;
                    tempModel = channelRequestModel;
                    break;
                }
            }
        }

        if(followingOrgId > 0) {
            ChannelOrgModel channelOrgModel = ChannelOrgManagerImpl.getInstance().getChannelByOrgId(followingOrgId);
            // If the manager does not know the organization yet, nothing changes. The row stays
            // FOLLOWING until the delayed task fires.
            if(channelOrgModel != null) {
                //更新状态
                if(tempModel != null) {
                    tempModel.status = ChannelRequestModel.FollowStatus.FOLLOWED.ordinal();
                    //刷新列表
                    notifyDataSetChanged();
                    //移除任务
                    if(handler != null) {
                        handler.removeCallbacks(pendingTask);
                    }
                }
                //跳转到认证界面
                openAuthPage(channelOrgModel);
            }
        }
    }


    //判断没有正在关注的企业号
    private boolean noFollowInProgress() {
        // Null entries are skipped, and a null list counts as having no follow in progress.
        if(channelRequests != null) {
            for(ChannelRequestModel channelRequestModel: channelRequests) {
                if(channelRequestModel != null && channelRequestModel.status == ChannelRequestModel.FollowStatus.FOLLOWING.ordinal()) {
                    return false;
                }
            }
        }

        return true;
    }

    //关注
    private void requestFollow(final ChannelRequestModel model) {

        ChannelIService channelIService = ServiceLocator3.getService(ChannelIService.class);
        ServiceCallback<Void> callback = new ServiceCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                // Success does not mark the row FOLLOWED directly. It schedules the change 30000
                // ms later, and completeFollowing may do it sooner and cancel this task.
                pendingTask = new FollowTask(model);
                handler.postDelayed(pendingTask, 30000L);
            }

            @Override
            public void onException(String code, String reason, Throwable throwable) {
                // Reverting to NONE_FOLLOW shows the button again and releases the
                // one-follow-at-a-time guard.
                model.status = ChannelRequestModel.FollowStatus.NONE_FOLLOW.ordinal();
                notifyDataSetChanged();
            }
        };

        channelIService.acceptChannelRequest(model.orgModel.orgId, callback);
    }


    /** 点击到某行，则进入单个号详情页面 */
    private void onChannelClicked(final ChannelOrgModel channelOrgModel) {
        // chStatus is compared with the FollowStatus ordinal, so only followed organizations react
        // to row taps.
        if (channelOrgModel == null || channelOrgModel.chStatus != ChannelRequestModel.FollowStatus.FOLLOWED.ordinal()) {
            return;
        }

        // Authenticated organizations open the detail page with "org_id" as an extra. Others go to
        // the auth page.
        if (channelOrgModel.isAuthed) {
            ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to("https://qr.chat.example/page/channeldetail", new IntentRewriter() {
                @Override
                public Intent onIntentRewrite(Intent intent) {
                    intent.putExtra("org_id", channelOrgModel.orgId);
                    return intent;
                }
            });
        } else {
            openAuthPage(channelOrgModel);
        }

    }


    /**
     * 打开认证Webview页面
     */
    private void openAuthPage(ChannelOrgModel channelOrgModel) {
        String corpId = channelOrgModel.corpId;
        String realUrl = channelOrgModel.authPage;
        // An empty authPage opens nothing. The raw placeholder $CORPID$ is checked first, then its
        // URL-encoded form %24CORPID%24, and either is replaced with corpId. For example,
        // "auth?corp=$CORPID$" with corpId "c1" becomes "auth?corp=c1".
        if (!TextUtils.isEmpty(realUrl)) {
            realUrl = realUrl.contains("$CORPID$") ? realUrl.replace("$CORPID$", corpId) : realUrl.contains("%24CORPID%24") ? realUrl
                    .replace("%24CORPID%24", corpId) : realUrl;
            Bundle bundle = new Bundle();
            bundle.putString("url", realUrl);
            NavigatorInterface.getInterfaceImpl().nav2WebViewPage(activity, bundle);
        }
    }

    /**
     * Used only to post FollowTask with a delay. It runs on the looper of the thread that built
     * the adapter and adds no message handling.
     */
    class ChannelMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }


    /**
     * Marks its request FOLLOWED and refreshes the list when the delay ends, unless
     * completeFollowing removed it first.
     */
    class FollowTask implements Runnable {

        private ChannelRequestModel request;
        public FollowTask(ChannelRequestModel channelRequestModel) {
            this.request = channelRequestModel;
        }

        @Override
        public void run() {
            if(request!= null) {
                request.status = ChannelRequestModel.FollowStatus.FOLLOWED.ordinal();
                notifyDataSetChanged();
            }
        }

    }

    /**
     * Caches the row's child views, stored in the row's tag.
     */
    class ChannelViewHolder {
        AvatarImageView avatarView;
        ImageView authIcon;
        TextView nameView;
        TextView descView;
        Button attentionButton;
        TextView attentedView;
        ProgressBar progressBar;
    }

}
