/*
 * Session-page header that advertises the sync drive and opens the space home browser when tapped.
 * A separate close area only hides the guide. Both paths record a statistics click, send a local
 * broadcast asking to hide the guide with the hide extra set to true, and notify the space module
 * that the guide was closed. refresh does nothing, so the text and colors set in initViews stay
 * fixed.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkim.session.header.Header;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;

/**
 * 会话页面顶部显示的同步盘引导入口
 */
public class SpaceSyncDriveGuideHolder extends AbstractSessionHeader implements View.OnClickListener {

    @Override
    void initViews() {
        // With an invalid activity no views are filled and no listeners are set, so the header
        // stays inert.
        if (!ToastUtils5.isActivityValid(activity)) {
            return;
        }
        TextView mIconConf = (TextView) view.findViewById(R.id.tv_icon);
        mIconConf.setText(R.string.icon_cspace);
        mIconConf.setTextColor(activity.getResources().getColor(R.color.ui_common_theme_text_color));

        TextView titleView = (TextView) view.findViewById(R.id.tv_title);
        titleView.setText(R.string.dt_space_syncdrive_guide_text);
        titleView.setTextColor(activity.getResources().getColor(R.color.ui_common_theme_text_color));

        View closeView = view.findViewById(R.id.layout_close);
        closeView.setVisibility(View.VISIBLE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close path does not check the activity, since it only broadcasts and
                // notifies and never navigates.
                ArtifactLocator.getStatistics().ctrlClicked("SessionFragmentV2",
                        "cspace_ding_sync_viewexit", null);
                Intent intent = new Intent("action_key_space_sync_drive_guide_change");
                intent.putExtra("intent_key_is_hide", true);
                LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).sendBroadcast(intent);
                SpaceInterface.getInterfaceImpl().clickSpaceSyncDriveGuideClose();
            }
        });
        this.view.setOnClickListener(this);
    }

    @Override
    public Header createHeader() {
        return Header.SPACE_SYNC_DRIVE_GUIDE;
    }

    @Override
    public void onClick(View v) {
        // The click is counted before the activity check, so it is recorded even when navigation
        // is skipped.
        ArtifactLocator.getStatistics().ctrlClicked("SessionFragmentV2",
                "cspace_ding_sync_viewfolder", null);
        if (!ToastUtils5.isActivityValid(activity)) {
            return;
        }
        SpaceInterface.getInterfaceImpl().navForHomeBrowser(activity,
                UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject());

        // After navigating, the guide is hidden the same way as the close button hides it.
        Intent intent = new Intent("action_key_space_sync_drive_guide_change");
        intent.putExtra("intent_key_is_hide", true);
        LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).sendBroadcast(intent);
        SpaceInterface.getInterfaceImpl().clickSpaceSyncDriveGuideClose();
    }

    @Override
    public void refresh() {

    }
}
