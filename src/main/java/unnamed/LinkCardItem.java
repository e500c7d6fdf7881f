/*
 * Chat item that renders the first linked entry of a multi-part message as a card. The card has an
 * optional image, title, text and date, and a tap opens its URL. bindViews looks up the views and
 * bindContent fills them. The image comes from the IMAGE artifact and is sized close to the screen
 * width, with a height from the media id's aspect ratio. A tap tries a native route for the URL
 * first and falls back to the web view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.selrovel.protocol.media.MediaId;

public class LinkCardItem extends ChatMessageItem {

	private TextView titleView9;
	private TextView contentTextView;
	private ImageView contentImageView;
	private View jumpView;
	private TextView timeView;
	private View contentContainer;
	
	/**
	 * Image loader artifact fetched once in the constructor and used for every bind of this item.
	 */
	private ImageMagician imageMagician = null;
	
	public LinkCardItem() {
		super(false);
		imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
	}

	@Override
	protected void bindViews(Activity context, View anchor) {
		titleView9 = (TextView) anchor.findViewById(AppResources11.ViewIds.chatting_content_title);
		contentTextView = (TextView) anchor.findViewById(AppResources11.ViewIds.chatting_content_tv);
		contentImageView = (ImageView) anchor.findViewById(AppResources11.ViewIds.chatting_content_image);
		timeView = (TextView) anchor.findViewById(AppResources11.ViewIds.chatting_content_time);
		jumpView = anchor.findViewById(AppResources11.ViewIds.chatting_content_jump);
		contentContainer = anchor.findViewById(AppResources11.ViewIds.chatting_content);
	}

	@Override
	protected void bindContent(final Activity context, Message entity,
			int position) {
		MessageContent imContent = entity.messageContent();
		// Only content types 201 and 101 are bound, both cast to MultiMessageContent. An empty
		// content list returns without touching the views.
		if (imContent != null && (imContent.type() == 201 || imContent.type() == 101)) {
			MessageContent.MultiMessageContent multiMessage = (MessageContent.MultiMessageContent) imContent;
			if (multiMessage.contents().size() == 0) {
				return;
			}
			
			// Any failure here, such as the first entry not being a LinkedContent, is printed and
			// leaves the remaining views unbound.
			try {
				final MessageContent.LinkedContent linkedContent = (MessageContent.LinkedContent) multiMessage.contents().get(0);
				/* 图片 begin */

				final float width = ToastUtils5.getScreenWidth((Context) context) - ToastUtils5.dp2px(context, 60);

				String imageUrl = linkedContent.picUrl();
				int height = 0;
				if(!TextUtils.isEmpty(imageUrl)){
					contentImageView.setVisibility(View.VISIBLE);
					String mediaIdUrl = MediaIdUtils.toMediaIdUrl(imageUrl);
					MediaId mediaId = MediaIdUtils.toMediaIdObj(mediaIdUrl);
					if (null != mediaId) {
						int w = mediaId.getWidth();
						int h = mediaId.getHeight();
						// The height keeps the media aspect ratio at the target width, e.g. a 1000
						// px width for a 400×300 image gives 1000 / 400 × 300 = 750. Without a
						// parsable media id, the height is half the width.
						height = (int) (width / w * h);
					} else {
						height = (int) width / 2;
					}
					//缩放工具
					imageUrl = TfsImageStrategy.getInstance().adaptToPhoneSized(linkedContent.picUrl(), (int) width, 10000, true);
					ViewGroup.LayoutParams layoutParams = contentImageView.getLayoutParams();
					if (null != layoutParams) {
						layoutParams.width = (int) width;
						layoutParams.height = height;
						contentImageView.setLayoutParams(layoutParams);
					}

					imageMagician.setImageBackground(contentImageView, null,(AbsListView)parentView);//设置为空，避免出现上次图片的残影
					imageMagician.setImageBackground(contentImageView, imageUrl, (AbsListView)parentView);
				} else {
					contentImageView.setVisibility(View.GONE);
				}
				/* 图片 end */
				if (TextUtils.isEmpty(linkedContent.title())) {
					titleView9.setVisibility(View.GONE);
				} else {
					titleView9.setVisibility(View.VISIBLE);
					titleView9.setText(linkedContent.title());
				}

				if (TextUtils.isEmpty(linkedContent.text())) {
					contentTextView.setVisibility(View.GONE);
				} else {
					contentTextView.setVisibility(View.VISIBLE);
					contentTextView.setText(linkedContent.text());
				}

				// The time view shows the message creation time formatted by day.
				timeView.setText(DateFormatUtils.formatDateDayCached(entity.createdAt()));
				contentContainer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openLink(linkedContent.url(), context);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private void openLink(String url, Activity context) {
		// A URL that matches a native route opens natively; any other URL opens in the web view.
		boolean matched = NavigatorInterface.getInterfaceImpl().navigateToNativeFromUrlIfMatch(context, Uri.parse(url), null);
		if (!matched) {
			WebViewInterface.getInterfaceImpl().nav2WebView(context, url, null);
		}
	}

	@Override
	protected int getLayoutResId() {
		return AppResources11.LayoutIds.chatting_item_card;
	}

	@Override
	protected int getContentStubResId() {
		return 0;
	}

	@Override
	public String getContentDescription() {
		// Both descriptions read back the texts already set on the views, so they reflect the last
		// bind that reached them.
		return TextHelper.concat(new String[]{getTextOf(titleView9), getTextOf(contentTextView), getTextOf(timeView)});
	}

	@Override
	public String getTitleDescription() {
		return TextHelper.concat(new String[]{getTextOf(titleView9), getTextOf(contentTextView), getTextOf(timeView)});
	}

}
