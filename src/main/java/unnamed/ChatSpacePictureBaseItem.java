/*
 * Draws a drive picture message bubble. bindViews finds the bubble, image, watermark, remind and
 * card views, then calls the subclass hook initContentViews. bindContent loads a thumbnail from
 * the SpaceDo attached to a DingtalkMessage, then wires clicks, lets the subclass style the image,
 * and binds the remind icon. bindFooter switches between a framed, padded bubble and a bare image,
 * depending on whether the created-time view is showing.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.widgets.MakeupImageView;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkui.widget.DtCardView;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.wukong.im.Message;
import com.selrovel.protocol.media.MediaIdManager;

import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public abstract class ChatSpacePictureBaseItem extends ChatMessageItem {
	protected MakeupImageView imageView;
	protected ImageView watermarkView;
	protected DtCardView cardView;
	private View bubbleLayout;
	private View imageLayout;
	private GifImageView remindView;

	/**
	 * Taken from the Doraemon "IMAGE" artifact in the constructor and passed to every thumbnail
	 * load.
	 */
	protected ImageMagician imageMagician = null;

	public ChatSpacePictureBaseItem(boolean isTo) {
		super(isTo);
		imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
	}

	@Override
	protected void bindViews(Activity activity, View contentView) {
		bubbleLayout = this.contentView.findViewById(ResourceIds.IdRes2.layout_bubble);
		imageLayout = this.contentView.findViewById(ResourceIds.IdRes2.layout_image);
		imageView = (MakeupImageView) this.contentView.findViewById(ResourceIds.IdRes2.chatting_content_image);
		watermarkView = (ImageView) this.contentView.findViewById(ResourceIds.IdRes2.cspace_watermark);
		// The watermark shows the drive badge, and tapping it opens the drive intro page rather
		// than the picture.
		watermarkView.setImageResource(SpaceFileBubbleHelper.getWatermarkResId());
		watermarkView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SpaceInterface.getInterfaceImpl().navToDingDriveIntroPage(ChatSpacePictureBaseItem.this.activity);
			}
		});
		remindView = (GifImageView) contentView.findViewById(ResourceIds.IdRes2.iv_remind);
		cardView = (DtCardView) contentView.findViewById(ResourceIds.IdRes2.chatting_card_view);

		attachPressEffect(imageView);

		// Subclass views are set up only after all shared views exist.
		initContentViews(contentView);
	}

	@Override
	protected void bindContent(final Activity activity, final Message message, int position) {

		if (null != message && null != message.messageContent()){
			if(message instanceof DingtalkMessage){
				final Object mThirdPartyDo = ((DingtalkMessage)message).mThirdPartyDo;
				if (mThirdPartyDo instanceof SpaceDo){
					SpaceDo spaceDo = (SpaceDo)mThirdPartyDo;
					ChatImageLoader.ImageLoadOptions imgProp = ChatImageLoader.ImageLoadOptions.create();
					imgProp.setBackground(false);
					imgProp.setDecodeOption(0);
					imgProp.setNeedTfs(true);
					String url = spaceDo.picAuthUrl;
					// A media-id URL is resolved to a cached local path when FilePathCache has
					// one, and otherwise converted to an HTTP URL. Drive auth params built from
					// the SpaceDo and picAuthCode are then merged into the load options. Any other
					// URL is used as-is with no auth params.
					if (MediaIdManager.isMediaIdString(spaceDo.picAuthUrl)){
						String mediaId = spaceDo.picAuthUrl;
						url = FilePathCache.getInstance().getPath(mediaId);
						if (TextUtils.isEmpty(url))
							url = MediaIdUtils.toHttpUrl(mediaId);
						Map<String,String> params = ImMessageHelper.instance.buildAuthParams("DINGDRIVE",SpaceFileBubbleHelper.buildMediaAuthJson(spaceDo),spaceDo.picAuthCode,null);
						MessageUtils.mergeRequestParams(imgProp,params);
					}

					// The thumbnail cache key is the local id when non-empty, else the message id
					// as text. parentView is cast to AbsListView, so the item must sit in a list
					// view.
					if(!TextUtils.isEmpty(message.localId())){
						ChatImageLoader.displayThumbDefault(activity, imageView,  message.localId(), url,
								imageMagician, (AbsListView)parentView, imgProp);
					} else {
						ChatImageLoader.displayThumbDefault(activity, imageView, String.valueOf(message.messageId()), url,
								imageMagician, (AbsListView)parentView, imgProp);
					}
				}
			}
		}
		// Click and long-click listeners are set even when the message carries no SpaceDo and no
		// thumbnail was loaded.
		imageView.setOnClickListener(SpaceFileBubbleHelper.createFileClickListener(activity, message, this, getViewTag()));
		imageView.setOnLongClickListener(EMPTY_LONG_CLICK_LISTENER);
		bindSender(activity, message);
		// Set after the subclass styling, using the fixed picture tip.
		imageView.setContentDescription(getContentDescription());
		ChatLaterRemindHelper.bindRemindIcon(activity, message, remindView);
	}

	@Override
	public String getTitleDescription() {
		String desc = getStringRes(ResourceIds.StringIds.dt_accessibility_conversation_send_image);
		return TextHelper.concat(getSenderName(), desc);
	}

	@Override
	public String getContentDescription() {
		return getStringRes(ResourceIds.StringIds.lst_msg_tip_pic);
	}

	@Override
	protected void bindFooter(){
		super.bindFooter();

		// Layout tweaks are skipped unless all three views were found.
		if (bubbleLayout == null || imageView == null || imageLayout == null)
			return;

		int imageMaxWidth = getDimensionRes(ResourceIds.DimenRes.chat_item_max_width);

		// When the timestamp is visible, the image is framed inside a bubble background chosen by
		// isMine, with 12-dimen padding on left, top and right. Its max size shrinks by twice that
		// padding, so a max width of 240 px with a 12 px dimen gives 216. Otherwise the image
		// fills the full max with no background or padding, and the bubble stops taking long
		// clicks.
		if (getCreatedTimeView() != null && getCreatedTimeView().isShown()) {
			ViewCompat.setBackground(bubbleLayout, AppContext2.getDrawable3(isMine
					? ResourceIds.DrawableIds.im_chatto_bg_normal : ResourceIds.DrawableIds.im_chatfrom_bg_normal));

			imageLayout.setPadding(Dimens.dimen12, Dimens.dimen12, Dimens.dimen12, 0);
			imageView.setMaxWidth(imageMaxWidth - Dimens.dimen12 * 2);
			imageView.setMaxHeight(imageMaxWidth - Dimens.dimen12 * 2);
			bubbleLayout.setLongClickable(true);
		} else {
			ViewCompat.setBackground(bubbleLayout, null);

			imageLayout.setPadding(0, 0, 0, 0);
			imageView.setMaxWidth(imageMaxWidth);
			imageView.setMaxHeight(imageMaxWidth);
			bubbleLayout.setLongClickable(false);
		}
	}

	/**
	 * Called from bindContent after the listeners are set and before the content description is
	 * applied.
	 */
	protected abstract void bindSender(Activity activity, Message message);

	protected abstract void initContentViews(View contentView);
}
