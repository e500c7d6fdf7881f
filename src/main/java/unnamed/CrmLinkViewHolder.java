/*
 * Base for link-card bubbles built from a link object attached to the message. bindViews finds the
 * image, title and tips views. bindContent fills them from the attached object, loads the picture,
 * and makes the whole item open the link's URL in a web view, then calls the subclass's bindExtra.
 * Accessibility text joins the title and the tips.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.models.dos.crm.CRMLinkDO;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.wukong.im.Message;

public abstract class CrmLinkViewHolder extends ChatMessageItem {

	private ImageView linkImage;
	private TextView titleView;
	private TextView tipsView;
	/**
	 * Fetched once per holder from the artifact registry when the holder is constructed.
	 */
	protected ImageMagician imageLoader = null;

	public CrmLinkViewHolder(boolean isTo) {
		super(isTo);
		imageLoader = (ImageMagician) Doraemon.getArtifact("IMAGE");
	}

	@Override
	protected void bindContent(final Activity activity, Message message, int nid) {
		// Messages without a link object leave these views untouched by this method, but bindExtra
		// still runs.
		if (message != null && message.messageContent() != null && message instanceof DingtalkMessage) {
			Object thirdPartyDo = ((DingtalkMessage)message).mThirdPartyDo;
			if (thirdPartyDo instanceof  CRMLinkDO) {
				final CRMLinkDO linkData = (CRMLinkDO)((DingtalkMessage)message).mThirdPartyDo;
				tipsView.setText(linkData.text);
				// An empty title hides the title view instead of leaving a blank line.
				if (TextUtils.isEmpty(linkData.title)) {
					titleView.setVisibility(View.GONE);
				} else {
					titleView.setVisibility(View.VISIBLE);
					titleView.setText(linkData.title);
				}
				if (TextUtils.isEmpty(linkData.picUrl)) {
					linkImage.setImageResource(DrawableIds.link_default_bg);
				} else {
					// The default drawable is set first, so the placeholder shows until the remote
					// picture arrives; the parent list view is passed to the loader.
					linkImage.setImageResource(DrawableIds.link_default_bg);
					imageLoader.setImageDrawable(linkImage, linkData.picUrl, (AbsListView)parentView);
				}
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The click uses the link captured at bind time, and its url and title go
						// straight to web view navigation.
						openLink(linkData.url, linkData.title, activity);
					}
				});
			}
		}
		bindExtra(activity, message, nid);
	}

	private void openLink(String url, String title, Activity activity){
		WebViewInterface.getInterfaceImpl().nav2WebView(activity, url, title);
	}

	protected abstract void bindExtra(Activity activity, Message message, int nid);

	@Override
	protected void bindViews(Activity activity, View rootView) {
		linkImage = (ImageView) itemView.findViewById(ViewIds.chatting_content_link_img);
		titleView = (TextView) itemView.findViewById(ViewIds.chatting_content_tv_link_title);
		tipsView = (TextView) itemView.findViewById(ViewIds.chatting_content_tv_link_tips);
		initContentView(rootView);
	}

	@Override
	public String getTitleDescription() {
		return TextHelper.concat(getSenderName(),
				getStringRes(StringIds.dt_accessibility_conversation_send_link),
				getTextOf(titleView), " ", getTextOf(tipsView)
		);
	}

	protected abstract void initContentView(View rootView);
}
