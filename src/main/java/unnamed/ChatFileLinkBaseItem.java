/*
 * Renders a chat bubble for a shared drive link, that is, a SpaceLinkDo attached to a
 * DingtalkMessage. bindViews looks up the icon, title, description and click container, then calls
 * the subclass hook initContentViews. bindContent fills those views from a view model supplied by
 * SpaceInterface and wires the bubble click and the two operation buttons. It then hands subclass
 * binding to bindContent14 and finally binds the remind icon. The accessibility descriptions are
 * built from whatever title and description text was last bound.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceLinkDo;
import com.alibaba.android.dingtalkbase.widgets.views.MsgItemTwoOperationsView;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.wukong.im.Message;

import pl.droidsonroids.gif.GifImageView;

public abstract class ChatFileLinkBaseItem extends TwoOperationsMsgItem {
	private FrameLayout container;
	private TextView contentText;
	private TextView linkTipsText;
	private ImageView fileIcon;
	private GifImageView remindView;
	/**
	 * Set on each bind only when the message carries a SpaceLinkDo; when it does not, the value
	 * from the previous bind is left in place.
	 */
	protected SpaceLinkDo spaceLink;
	protected SpaceLinkItemModel linkViewModel;

	public ChatFileLinkBaseItem(boolean isTo) {
		super(isTo);
	}

	@Override
	protected void bindContent(final Activity activity, final Message message, int position) {
		// Link binding runs first, then the subclass hook, then the remind icon.
		bindSender(activity, message);
		bindContent14(activity, message, position);
		ChatLaterRemindHelper.bindRemindIcon(activity, message, remindView);
	}

	/**
	 * Returns without touching any view when the message is null, has no content, is not a
	 * DingtalkMessage, or carries no SpaceLinkDo. It also returns when SpaceInterface yields no
	 * view model, in which case spaceLink is already updated but the views keep their old text.
	 */
	private void bindSender(final Activity activity, final Message message) {
		if (message == null || message.messageContent() == null) {
			return;
		}
		if (!(message instanceof DingtalkMessage))
			return;
		Object mThirdPartyDo = ((DingtalkMessage)message).mThirdPartyDo;
		if (mThirdPartyDo instanceof SpaceLinkDo) {
			spaceLink = (SpaceLinkDo) mThirdPartyDo;
		} else {
			return;
		}

		//View initialization
		linkViewModel = SpaceInterface.getInterfaceImpl().getSpaceLinkViewModel(spaceLink);
		if (linkViewModel == null)
			return;
		fileIcon.setImageResource(linkViewModel.getIconResId());
		contentText.setText(linkViewModel.getTitle());
		linkTipsText.setText(linkViewModel.getDescription());
		// Tapping anywhere in the container behaves like opening the link: read marking, countdown
		// and navigation.
		container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openSpaceLink(message, activity);
				}
			});
		if (null != operationView ) {
			operationView.setVisibility(View.VISIBLE);
			boolean showEditBtn;
			// The read-only flag feeds the edit-support lookup, so a read-only blocked message can
			// get a different support model or none.
			boolean readOnly = MessageUtils.isReadonlyBlocked(message);
			// In the unnumbered expression below, && binds tighter than ||. Type 1 (online edit)
			// therefore always shows the edit button, while type 2 (local edit) shows it only when
			// local write is enabled. For example, type 2 with write disabled hides it; a null
			// model hides it.
			SpaceSupportItem editSupport = SpaceInterface.getInterfaceImpl().
					getHybridEditSupportModel(spaceLink.fileExtension, readOnly, false);
			// support type 1: online edit, 2: local edit
			showEditBtn = editSupport == null ? false:(
					editSupport.getSupportType() == 1 || editSupport.getSupportType() == 2 && editSupport.isLocalEditWriteEnabled());
			// The click handler reads this tag back to choose between online and local edit. When
			// editSupport is null the tag is not written here.
			if (editSupport != null)
				operationView.setTag(Integer.valueOf(editSupport.getSupportType()));

			if (showEditBtn){
				if (editSupport != null)
					operationView.setFirstOperationText(editSupport.getTitle());
				operationView.showFirstOperation();
			} else {
				operationView.hideFirstOperation();
			}
			// The second button is shown for every link, whatever the edit support.
			operationView.setSecondOperationText(ResourceIds.StringIds.dt_im_open_folder);
			operationView.showSecondOperation();
			operationView.setOperationViewListener(new MsgItemTwoOperationsView.OnOperationClickListener() {
				@Override
				public void onFirstOperationClick() {
					// Reads the item's message2 and activity fields at click time, not the message
					// and activity captured during bind.
					if (message2 != null && operationView != null) {
						final int type = (Integer) operationView.getTag();
						// Only tag values 1 and 2 lead anywhere; any other support type makes the
						// click do nothing.
						if (type == 1) {
							SpaceFileBubbleHelper.startOnlineEditForLink(spaceLink, ChatFileLinkBaseItem.this.activity);
						}else if (type == 2) {
							SpaceFileBubbleHelper.openLocalEdit(spaceLink, message2, ChatFileLinkBaseItem.this.activity);
						}
					}
				}


				@Override
				public void onSecondOperationClick() {
					if (spaceLink != null) {
						// A "folder" link opens the link itself through the same path as a bubble
						// click. A "file" link opens its parent folder, and any other fileType
						// does nothing.
						if (TextUtils.equals(spaceLink.fileType, "folder")) {
							openSpaceLink(message2, ChatFileLinkBaseItem.this.activity);
						} else if (TextUtils.equals(spaceLink.fileType, "file")) {
							//navigate to parent folder of file
							SpaceInterface.getInterfaceImpl().navToSpaceLinkParent(ChatFileLinkBaseItem.this.activity, spaceLink);
						}
					}
				}
			});
		}
	}

	private void openSpaceLink(Message message, Activity activity) {
		// Only an unread message sent by someone other than the current user is marked read. Its
		// countdown timer is keyed by this item's view tag and bound to the item. Navigation to
		// the link happens in every case.
		if (message != null && !message.iHaveRead() && message.senderId() != DingtalkBase.getInstance().getDDContext().getCurrentUid()) {
			message.read();

			MessageCountDownManager.CountDownTimer2 timer = MessageCountDownManager.getInstance().startCountDownForContent(message, getViewTag());
			bindTimer(timer);
		}
		SpaceInterface.getInterfaceImpl().navToSpaceLink(activity, spaceLink);
	}

	@Override
	protected void bindViews(Activity activity, View contentView) {
		super.bindViews(activity, contentView);
		// Points itemView at the inflated content view before the child views are looked up.
		itemView = contentView;

		// These lookups go through the contentView field, whereas remindView and initContentViews
		// use the method parameter of the same name.
		container = (FrameLayout) this.contentView.findViewById(ResourceIds.IdRes2.container);
		contentText = (TextView) this.contentView.findViewById(ResourceIds.IdRes2.chatting_content_tv);
		linkTipsText = (TextView) this.contentView.findViewById(ResourceIds.IdRes2.chatting_content_tv_link_tips);
		fileIcon = (ImageView) this.contentView.findViewById(ResourceIds.IdRes2.chatting_content_image);
		remindView = (GifImageView) contentView.findViewById(ResourceIds.IdRes2.iv_remind);
		initContentViews(contentView);
	}

	@Override
	public String getTitleDescription() {
		// Produces the sender name, then the send-file phrase, a space, the title, a space and the
		// description.
		String desc = getStringRes(ResourceIds.StringIds.dt_accessibility_conversation_send_file);
		String content = TextHelper.concat(getTextOf(contentText), " ", getTextOf(linkTipsText));
		desc = TextHelper.concat(getSenderName(), desc, " ", content);
		return desc;
	}

	@Override
	public String getContentDescription() {
		// Joins the file tip, title and description with no separators added.
		String tips = getStringRes(ResourceIds.StringIds.lst_msg_tip_file);
		return TextHelper.concat(tips, getTextOf(contentText), getTextOf(linkTipsText));
	}

	/**
	 * Called on every bind after the link views are filled and before the remind icon is bound.
	 */
	protected abstract void bindContent14(Activity activity, Message message, int position);

	protected abstract void initContentViews(View contentView);

}
