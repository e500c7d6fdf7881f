/*
 * MVP presenter for a chat's red-packet actions. It binds itself to the view on construction.
 * fetchFestivalPackage marks the current festival package as clicked, requests its resource, and
 * on success opens the festival send screen. sendRedPacket opens the ordinary send screen. The
 * view's forward receiver is registered after a fetch succeeds, or after it fails while the view
 * is still active.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.almeto.android.dingtalk.redpackets.base.RedPacketInterface;
import com.almeto.android.dingtalk.redpackets.base.models.FestivalRedPacketsEntrance;
import com.almeto.android.dingtalk.redpackets.base.models.FestivalRedPacketsResource;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.wukong.im.Conversation;

public class RedPacketPresenter implements RedPacketContract.Presenter {

    private DingtalkBaseActivity activity;
    private Conversation conversation;
    private RedPacketContract.View2 view;

    /**
     * The fields are assigned before the null checks, so a null argument throws
     * NullPointerException with a message naming it, and setPresenter is never reached.
     */
    public RedPacketPresenter(DingtalkBaseActivity activity, RedPacketContract.View2 view, Conversation conversation) {
        this.activity = activity;
        this.view = view;
        this.conversation = conversation;

        if (this.activity == null) {
            throw new NullPointerException("activity is null");
        }
        if (this.view == null) {
            throw new NullPointerException("view is null");
        }
        if (this.conversation == null) {
            throw new NullPointerException("Conversation is null");
        }
        view.setPresenter(this);
    }

    /**
     * No setup is needed on start.
     */
    @Override
    public void start() {

    }

    @Override
    public void fetchFestivalPackage() {
        // mark the festival redpacket as clicked
        FestivalRedPacketsEntrance festivalRedPacketsEntrance = RedPacketInterface.getInterfaceImpl().getFestivalRedPacketsEntrance();
        if (festivalRedPacketsEntrance != null && !TextUtils.isEmpty(festivalRedPacketsEntrance.festivalPackage)) {
            PreferenceUtils2.putBoolean("pre_key_chat_festival_redpacket_clicked_" + festivalRedPacketsEntrance.festivalPackage, true);
        }
        // The listener is wrapped through the EventButler artifact along with the activity. A true
        // return means a fetch is pending.
        boolean isFetchingPkg = RedPacketInterface.getInterfaceImpl().getCurrentFestivalRedPacketsResource(((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new DataListener2<FestivalRedPacketsResource>() {
            @Override
            public void onDataReceived(FestivalRedPacketsResource festivalRedPacketsResource) {
                handleFestivalPackage(festivalRedPacketsResource);
            }

            @Override
            public void onProgress(Object o, int i) {

            }

            @Override
            public void onException(String s, String s2) {
                // The error is shown and the receiver registered only when the view is still
                // active. The failure is logged in every case.
                if (view.isViewActive()) {
                    view.showError(s, s2);
                    view.registerForwardReceiver();
                }
                TraceLogger2.log("im", "RedpacketPresenter", TextHelper.concat("fetch festival package failed. code:", s, " reason:", s2));
            }

            public void handleFestivalPackage(FestivalRedPacketsResource festivalRedPacketsResource) {
                // The receiver is registered before navigating, without checking isViewActive.
                view.registerForwardReceiver();
                TraceLogger2.log("im", null, TextHelper.concat("RedpacketPresenter", "fetch festival package success, title:", festivalRedPacketsResource == null ? "null" : String.valueOf(festivalRedPacketsResource.title)));
                Bundle intent = new Bundle();
                intent.putSerializable("intent_key_festival_redpacket_resource", festivalRedPacketsResource);
                // The resource, which may be null, goes to the send screen in a Bundle under the
                // same key ChatRedPacketUtils uses.
                RedPacketInterface.getInterfaceImpl().nav2SendFestivalRedPacketsActivity(activity, conversation, intent);
            }
        }, DataListener2.class, activity));
        if (isFetchingPkg) {
            // The view is refreshed only when a fetch is actually pending.
            view.refreshView();
        }
    }

    @Override
    public void sendRedPacket() {
        RedPacketInterface.getInterfaceImpl().nav2SendRedPacketsActivity(activity, conversation);
    }
}
