/*
 * Base chat item for red packet messages whose third-party body is an
 * AlipayRedPacketsMessageBodyDo. bindViews lets the subclass bind its own views first, then finds
 * the title and description views. bindContent likewise runs the subclass hook before filling the
 * title and description. It then makes the content open the packet's action URI. When no installed
 * activity can handle that URI, a download guide dialog is shown instead.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.dialog.DDUpgradeDialog;
import com.alibaba.android.dingtalkim.base.model.AlipayRedPacketsMessageBodyDo;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

public abstract class RedPacketItem extends ChatMessageItem {
    protected TextView descriptionView;
    protected TextView titleView8;

    public RedPacketItem(boolean isTo) {
        super(isTo);
    }

    @Override
    protected void bindContent(final Activity activity, Message entity, int position) {
        bindContent16(activity, entity, position);

        // Other messages get only the subclass binding; this block changes nothing for them.
        if (entity != null && entity instanceof DingtalkMessage
                && ((DingtalkMessage) entity).mThirdPartyDo instanceof AlipayRedPacketsMessageBodyDo) {
            final AlipayRedPacketsMessageBodyDo data = (AlipayRedPacketsMessageBodyDo) ((DingtalkMessage) entity).mThirdPartyDo;

            // An empty or null title or description is shown as empty text, rather than keeping
            // text from a previously bound message.
            if (!TextUtils.isEmpty(data.title)) {
                titleView8.setText(data.title);
            } else {
                titleView8.setText("");
            }

            if (!TextUtils.isEmpty(data.description)) {
                descriptionView.setText(data.description);
            } else {
                descriptionView.setText("");
            }

            contentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // The action is resolved on tap, not at bind time. A malformed or null
                        // action, or a failing start, is caught and printed.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.action));
                        PackageManager pm = activity.getPackageManager();
                        if (pm != null) {
                            // Resolving first decides between launching and showing the download
                            // dialog. With no PackageManager the tap does nothing.
                            List<ResolveInfo> rs = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
                            if (rs != null && rs.size() > 0) {
                                activity.startActivity(intent);
                            } else {
                                showDownloadDialog(activity);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void showDownloadDialog(final Activity activity) {
        // No dialog is built for a null or finishing activity.
        if (activity != null && !activity.isFinishing()) {
            final DDUpgradeDialog dialog = new DDUpgradeDialog(activity);
            Bundle config = new Bundle();
            // The dialog shows a single banner page, configured through a Bundle holding the guide
            // image, title and content.
            List<Bundle> bannerData = new ArrayList<>(1);
            config.putInt("resource", AppResources11.DrawableIds.alipay_download_guide);
            config.putString("title", activity.getString(AppResources11.StringIds.alipay_download_guide_title));
            config.putString("content", activity.getString(AppResources11.StringIds.alipay_download_guide_content));
            bannerData.add(config);
            dialog.setBannerData(bannerData);
            dialog.setLeftText(activity.getString(AppResources11.StringIds.cancel));
            dialog.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setRightText(activity.getString(AppResources11.StringIds.alipay_download_guide_sure));
            // The confirm button dismisses the dialog first, then navigates to the download page
            // through the NAVIGATOR artifact.
            dialog.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to("https://ds.alipay.com/?nojump=true&from=dd");
                }
            });
            // Outside taps do not close the dialog; only the cancel, close and confirm buttons
            // dismiss it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void bindViews(Activity context, View anchor) {
        // Subclass views are bound before the shared ones, so a subclass's bindSubViews cannot
        // rely on descriptionView or titleView8 yet.
        bindSubViews(anchor);

        descriptionView = (TextView) anchor.findViewById(AppResources11.ViewIds.tv_redpackets_type);
        titleView8 = (TextView) anchor.findViewById(AppResources11.ViewIds.redpackets_title);
    }

    protected abstract void bindSubViews(View anchor);

    protected abstract void bindContent16(Activity context, Message entity, int position);
}
