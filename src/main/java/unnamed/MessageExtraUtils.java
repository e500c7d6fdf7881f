package unnamed;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.almeto.android.dingtalk.redpackets.base.RedPacketInterface;
import com.almeto.android.dingtalk.redpackets.base.models.LuckyTimeRedPacketsPlanDo;
import com.almeto.android.dingtalk.redpackets.base.models.RedPacketsMessageBodyDo;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.models.dos.DoUtils;
import com.alibaba.android.dingtalkbase.models.dos.mail.MailDo;
import com.alibaba.android.dingtalkbase.models.dos.oa.OADo;
import com.alibaba.android.dingtalkbase.models.dos.oa.OAFormDo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkim.base.model.AlipayRedPacketsMessageBodyDo;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkim.base.model.LuckyTimeRedPacketsRemindDo;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.laiwang.photokit.browser.PhotoObject;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.MessageContent.CustomMessageContent;
import com.alibaba.wukong.im.MessageContent.EncryptContent;
import com.alibaba.wukong.im.MessageContent.EncryptImageContent;
import com.alibaba.wukong.im.MessageContent.ImageContent;
import com.alibaba.wukong.im.MessageContent.MultiMessageContent;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class MessageExtraUtils {

	/**
	 * 将第三方OA消息转换为链接消息的格式
	 */
	public static Message convertToLinkedMessage(Message comingMessage) {
		// Stays null unless the message is a DingtalkMessage of type 300 or 301 whose attached
		// object is an OADo, so callers must handle a null result.
		Message linkedMessage = null;
		MessageContent messageContent = comingMessage.messageContent();
		if (null != messageContent && (messageContent.type() == 301 || messageContent.type() == 300)
				&& comingMessage instanceof DingtalkMessage) {
			// The casts assume types 300 and 301 carry a MultiMessageContent whose first part is a
			// CustomMessageContent; the link's target URL is read from that first part.
			MultiMessageContent multiMessageContent = (MultiMessageContent) comingMessage.messageContent();
			CustomMessageContent customMessageContent = (CustomMessageContent) multiMessageContent.contents().get(0);
			Object thirdPartyDo = ((DingtalkMessage) comingMessage).mThirdPartyDo;
			String title = "";
			String content = "";
			// imageUrl is not filled anywhere below, so the link is built with an empty image URL.
			String imageUrl = "";
			if (thirdPartyDo != null && thirdPartyDo instanceof OADo) {
				String url = customMessageContent.url();
				// Title becomes "header：body" when both exist, the body alone when the header is
				// empty, or the header alone (possibly null) when the body is empty; e.g. header
				// "Leave" and body "Annual" give "Leave：Annual".
				if (!TextUtils.isEmpty(((OADo) thirdPartyDo).bodyTitle)) {
					if (!TextUtils.isEmpty(((OADo) thirdPartyDo).headerTitle)) {
						title = TextHelper.concat(new String[]{((OADo) thirdPartyDo).headerTitle, "："});
					}

					title = TextHelper.concat(new String[]{title, ((OADo) thirdPartyDo).bodyTitle});
				} else {
					title = ((OADo) thirdPartyDo).headerTitle;
				}

				//优先用bodyContent，如果 bodyContent无，则再拼接formList
				if (!TextUtils.isEmpty(((OADo) thirdPartyDo).bodyContent)) {
					content = ((OADo) thirdPartyDo).bodyContent;
				} else if (null != ((OADo) thirdPartyDo).formList) {
					DDStringBuilder ddStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
					// content is still empty here, so the result is only the key/value pairs
					// joined with no separators, e.g. keys "Days" and "Reason" with values "2" and
					// "trip" give "Days2Reasontrip".
					ddStringBuilder.append(content);
					for (OAFormDo oaFormDo : ((OADo) thirdPartyDo).formList) {
						ddStringBuilder.append(oaFormDo.key).append(oaFormDo.value);
					}
					content = ddStringBuilder.toString();
				}
				// author is added only when non-empty and date only when positive, while "l_tp" is
				// always set to "oa".
				HashMap<String, String> extension = new HashMap<String, String>();
				if (!TextUtils.isEmpty(((OADo) thirdPartyDo).author)) {
					extension.put("author", ((OADo) thirdPartyDo).author);
				}
				if (((OADo) thirdPartyDo).dateTs > 0) {
					extension.put("date", String.valueOf(((OADo) thirdPartyDo).dateTs));
				}
				extension.put("l_tp", "oa");
				// The link message is only built through the IM engine's MessageBuilder service;
				// nothing here sends it.
				linkedMessage = IMEngine.getIMService(MessageBuilder.class).buildLinkedMessage(url, title, content, imageUrl, extension);
			}
		}
		return linkedMessage;
	}


	/**
	 * 获取OA消息的描述文案
	 */
	public static String getOaDescription(String model, Message message) {
		// Returns "" for a null message, null content, any type other than 300 or 301, or when no
		// OADo can be obtained.
		String content = "";
		if (message != null) {
			if (message.messageContent() == null) {
				return content;
			}
			MessageContent messageContent = message.messageContent();
			if (messageContent.type() == 301 || messageContent.type() == 300) {
				OADo processeDo = null;
				// A DingtalkMessage already holds the parsed object; other messages are parsed
				// from the extension map, which yields null on any failure.
				if (message instanceof DingtalkMessage) {
					processeDo = (OADo) ((DingtalkMessage) message).mThirdPartyDo;
				} else {
					processeDo = (OADo) MessageExtraUtils.getThirdPartyDo(message);
				}
				if (processeDo != null) {
					if (TextUtils.isEmpty(processeDo.bodyTitle)) {// 无body标题
						// model is a format string with two slots, filled with the header title
						// and the author; with no body title the author slot is left empty.
						content = String.format(model, processeDo.headerTitle, "");
						//如果是群黑板消息，则拼接标题
						if (GrpChatAdModelImpl.hasBlackboard(message)) {
							String title = GrpChatAdModelImpl.extractSummary(message);
							if (message.senderId() == UserEngineInterface.getInterfaceImpl().getCurrentUid()) {
								content = !TextUtils.isEmpty(title) ? title : "";
							} else {
								long senderId = message.senderId();
								UserProfileObject entityCache = ContactInterface.getInterfaceImpl().getUserProfile(senderId);

								//添加title
								content = !TextUtils.isEmpty(title) ? title : "";

								//添加userName
								if (null != entityCache) {
									String userName = entityCache.alias;
									if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(title)) {
										content = TextHelper.concat(new String[]{userName, ":", title});
									}
								}
							}
						}
					} else { // 有body标题
						if (!TextUtils.isEmpty(processeDo.headerTitle)) {
							if (!TextUtils.isEmpty(processeDo.author)) {
								// Example: model "[%s] %s: " with header "Approval", author "X"
								// and body "Trip" gives "[Approval] X: Trip"; with no author the
								// slot is empty, giving "[Approval] : Trip".
								content = String.format(model, processeDo.headerTitle, processeDo.author) + processeDo.bodyTitle;
							} else {
								content = String.format(model, processeDo.headerTitle, "") + processeDo.bodyTitle;
							}
						} else {
							content = processeDo.bodyTitle;
						}
					}
				}
			}
		}
		return content;
	}

	/**
	 * 获取邮件标题
	 */
	public static String getMailTitle(String defaultDesc, Message message) {
		// A null prefix is treated as "" so it never enters the concatenation as null.
		if (defaultDesc == null) {
			defaultDesc = "";
		}
		// Returns "" unless the type is 400 and a MailDo is found; then the prefix alone, or the
		// prefix followed by mailTitle when it is non-empty.
		String content = "";
		if (message != null) {
			if (message.messageContent() == null) {
				return content;
			}
			MessageContent messageContent = message.messageContent();
			if (messageContent.type() == 400) {
				MailDo mailDo = null;
				if (message instanceof DingtalkMessage) {
					mailDo = (MailDo) ((DingtalkMessage) message).mThirdPartyDo;
				} else {
					mailDo = (MailDo) MessageExtraUtils.getThirdPartyDo(message);
				}
				if (mailDo != null) {
					content = defaultDesc;
					if (!TextUtils.isEmpty(mailDo.mailTitle)) {
						content = TextHelper.concat(new String[]{defaultDesc, mailDo.mailTitle});
					}
				}
			}
		}
		return content;
	}

	/**
	 * Builds red-packet preview text: the prefix plus the localized "rewarded" string when another
	 * user sent a packet the current user is listed as receiving, otherwise the prefix plus the
	 * default description for the packet's congrats text and type.
	 */
	public static String getRedPacketDescription(String defaultDesc, Message message) {
		if (defaultDesc == null) {
			defaultDesc = "";
		}
		String title = "";
		// A null message or null content gives "", but any other message gives at least the
		// prefix, even with no red-packet object attached.
		if ((message == null) || (message.messageContent() == null)) {
			return title;
		}
		title = defaultDesc;
		if ((message instanceof DingtalkMessage) && (((DingtalkMessage) message).mThirdPartyDo instanceof RedPacketsMessageBodyDo)) {
			RedPacketsMessageBodyDo oaDo = (RedPacketsMessageBodyDo) ((DingtalkMessage) message).mThirdPartyDo;
			// The rewarded text needs all three conditions: the sender is not the current user,
			// receivers is non-null, and receivers contains the current uid.
			if ((oaDo.sid != UserEngineInterface.getInterfaceImpl().getCurrentUid()) && (oaDo.receivers != null) && (Arrays.asList(oaDo.receivers).contains(UserEngineInterface.getInterfaceImpl().getCurrentUid()))) {
				title = TextHelper.concat(new String[]{defaultDesc, DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.im_enterprise_redpackets_rewarded)});
			} else {
				String des = RedPacketInterface.getInterfaceImpl().getDefaultRedpacketsDesc(oaDo.congrats, oaDo.type);
				// A null default description is replaced by "" so the result is just the prefix.
				if (des == null) {
					des = "";
				}
				title = TextHelper.concat(new String[]{defaultDesc, des});
			}
		}
		return title;
	}

	/**
	 * Returns "" for a null message or content, the prefix followed by packageName when a
	 * RedPacketsMessageBodyDo is attached, and the prefix alone otherwise.
	 */
	public static String getRedPacketPackageName(String packName, Message message) {
		if (packName == null) {
			packName = "";
		}
		String title = "";
		if ((message == null) || (message.messageContent() == null)) {
			return title;
		}
		title = packName;
		if ((message instanceof DingtalkMessage) && (((DingtalkMessage) message).mThirdPartyDo instanceof RedPacketsMessageBodyDo)) {
			RedPacketsMessageBodyDo oaDo = (RedPacketsMessageBodyDo) ((DingtalkMessage) message).mThirdPartyDo;
			title = TextHelper.concat(new String[]{packName, oaDo.packageName});
		}
		return title;
	}

	/**
	 * Follows the same pattern as getRedPacketPackageName, but appends the title of an attached
	 * AlipayRedPacketsMessageBodyDo.
	 */
	public static String getAlipayRedPacketTitle(String packName, Message message) {
		if (packName == null) {
			packName = "";
		}
		String title = "";
		if ((message == null) || (message.messageContent() == null)) {
			return title;
		}
		title = packName;
		if ((message instanceof DingtalkMessage) && (((DingtalkMessage) message).mThirdPartyDo instanceof AlipayRedPacketsMessageBodyDo)) {
			AlipayRedPacketsMessageBodyDo oaDo = (AlipayRedPacketsMessageBodyDo) ((DingtalkMessage) message).mThirdPartyDo;
			title = TextHelper.concat(new String[]{packName, oaDo.title});
		}
		return title;
	}

	/**
	 * Appends a formatted plan sentence with the sender's nickname and the scheduled time when a
	 * LuckyTimeRedPacketsPlanDo is attached; otherwise returns the prefix, or "" for a null
	 * message or content.
	 */
	public static String getLuckyTimePlanDescription(String packName, Message message) {
		if (packName == null) {
			packName = "";
		}
		String title = "";
		if ((message == null) || (message.messageContent() == null)) {
			return title;
		}
		title = packName;
		if ((message instanceof DingtalkMessage) && (((DingtalkMessage) message).mThirdPartyDo instanceof LuckyTimeRedPacketsPlanDo)) {
			LuckyTimeRedPacketsPlanDo luckyTimePlanDo = (LuckyTimeRedPacketsPlanDo) ((DingtalkMessage) message).mThirdPartyDo;
			// The profile comes from getUserProfileFromCache; when it returns null, senderName
			// stays null and formatLuckyTimePlan puts "" in its place.
			UserProfileObject entityCache = ContactInterface.getInterfaceImpl().getUserProfileFromCache(luckyTimePlanDo.senderId);
			String senderName = null;
			if (entityCache != null) {
				senderName = entityCache.nick;
			}
			title = TextHelper.concat(new String[]{packName, MessageExtraUtils.formatLuckyTimePlan(senderName, luckyTimePlanDo.timePlan)});
		}
		return title;
	}

	/**
	 * Returns "" for a null message or content, otherwise the prefix, followed by the remind
	 * content when a LuckyTimeRedPacketsRemindDo is attached.
	 */
	public static String getLuckyTimeRemindContent(String defaultDesc, Message message) {
		if (defaultDesc == null) {
			defaultDesc = "";
		}
		String content = "";
		if (message != null && message.messageContent() != null) {
			content = defaultDesc;
			if (message instanceof DingtalkMessage
				&& ((DingtalkMessage) message).mThirdPartyDo instanceof LuckyTimeRedPacketsRemindDo) {
				LuckyTimeRedPacketsRemindDo remindDo = (LuckyTimeRedPacketsRemindDo) ((DingtalkMessage) message).mThirdPartyDo;
				content = TextHelper.concat(new String[]{defaultDesc, remindDo.content});
			}
		}
		return content;
	}

	/**
	 * timePlan is read as epoch milliseconds in the calendar supplied by CalendarProvider; e.g.
	 * 15:05 on March 7 passes "3", "7", "15" and "05" into the plan string resource after the
	 * sender name.
	 */
	public static String formatLuckyTimePlan(String senderName, long timePlan) {
		Calendar calendar = CalendarProvider.getCalendar();
		calendar.setTimeInMillis(timePlan);
		// Calendar.MONTH counts from zero, so one is added to show March as 3.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		return DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.dt_im_lukytime_redpacket_plan_content, senderName != null ? senderName : "", String.valueOf(month), String.valueOf(day), padTwoDigits(hour), padTwoDigits(minute));
	}

	/**
	 * Adds a leading zero below ten so minutes read like clock time: 7 gives "07", 12 gives "12".
	 */
	private static String padTwoDigits(int num) {
		return num < 10 ? "0" + String.valueOf(num) : String.valueOf(num);
	}

	/**
	 * 构建一个图片PhotoObject对象
	 */
	public static PhotoObject buildImagePhoto(Message message) {
		// message must not be null; content that is not ImageContent returns a fresh, unfilled
		// PhotoObject.
		PhotoObject mTempPhoto = new PhotoObject();
		if (message.messageContent() instanceof ImageContent) {
			ImageContent imageContent = (ImageContent) message.messageContent();
			mTempPhoto.id = message.messageId();
			mTempPhoto.url = ChatImageLoader.getImageUrlFromMessage(message);
			// The helper's result is cast to HashMap and replaced by an empty map when null, so
			// the puts below always have a target.
			mTempPhoto.urlParams = (HashMap) ImMessageHelper.instance.buildMessageParams(message, mTempPhoto.urlParams);
			if (mTempPhoto.urlParams == null) {
				mTempPhoto.urlParams = new HashMap<>();
			}
			// mediaId comes from the content's own URL; authMediaId is set only when MediaUrlUtils
			// returns a different URL, and stays "" otherwise.
			String mediaId = MediaIdUtils.toMediaIdUrl(imageContent.url());
			String authMediaId = "";
			String preDownUrl = MediaUrlUtils.getMediaUrl(imageContent, message);
			if (!TextUtils.equals(imageContent.url(), preDownUrl)) {
				authMediaId = MediaIdUtils.toMediaIdUrl(preDownUrl);
			}
			mTempPhoto.urlParams.put("authCode", imageContent.getAuthCode());
			mTempPhoto.urlParams.put("mediaId", mediaId);
			mTempPhoto.urlParams.put("authMediaId", authMediaId);
			// Biz-type parameters are added to the URL params, and the same biz-type map is copied
			// into urlHeader when one is available.
			ImAuthHelper.addBizTypeExtension(mTempPhoto.urlParams);
			Map<String, String> bizTypeParamMap = ImAuthHelper.getBizTypeExtension();
			if (null != bizTypeParamMap) {
				mTempPhoto.urlHeader = new HashMap<String, String>(bizTypeParamMap);
			}
			if (MessageCryptoUtils.isOpenCryptoMessage(message)) {
				mTempPhoto.urlParams.put("artifact", "ENCRYPT_ARTIFACT");
			}
			UserProfileObject sender = ContactInterface.getInterfaceImpl().getUserProfileFromCache(message.senderId());
			// A photo sent by the current user is named with the localized "me" string; for
			// another sender the cached nickname is used, and on a cache miss name and selfSend
			// keep their defaults.
			if (DingtalkBase.getInstance().getDDContext().getCurrentUid() == message.senderId()) {
				mTempPhoto.name = DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.me);
				mTempPhoto.selfSend = true;
			} else {
				if (sender != null) {
					mTempPhoto.name = sender.nick;
					mTempPhoto.selfSend = false;
				}
			}
			mTempPhoto.uid = message.senderId();
			// The content's extension map is copied, so the conversation keys put below go into
			// the PhotoObject's own map rather than the content's.
			Map<String, String> extMap = imageContent.getExtension();
			if(null != extMap && !extMap.isEmpty()) {
				mTempPhoto.extension = new HashMap<String, String>(extMap);
			}else{
				mTempPhoto.extension = new HashMap<String, String>();
			}
			mTempPhoto.filename = imageContent.filename();
			Conversation conv = message.conversation();
			if (null != conv) {
				// conversation_id is added only for conversation type 2, and org_id only when the
				// tag is 2.
				if (conv.type() == 2) {
					mTempPhoto.extension.put("conversation_id", conv.conversationId());
				}
				if (conv.tag() == 2L) {
					long orgId = ConversationUtils.getOrgIdOfConversation(conv);
					mTempPhoto.extension.put("org_id", Long.toString(orgId));
				}
				String src = ConversationTypeNames.getTypeName(conv);
				if (!TextUtils.isEmpty(src)) {
					mTempPhoto.extension.put("space_transfer_src", src);
				}
			}
			mTempPhoto.data = message.createdAt();
			// Picture type, size and orientation are read only for content types 2 and 251.
			if (message.messageContent().type() == 2 || message.messageContent().type() == 251) {
				ImageContent imageMessageContent = (ImageContent) message.messageContent();
				mTempPhoto.picFlag = imageMessageContent.picType();
				mTempPhoto.picSize = imageMessageContent.size();
				mTempPhoto.orientation = imageMessageContent.getOrientation();
			}
			// Remote URLs ending in ".bmp" in any case get "@.png" appended, e.g. "…/a.BMP"
			// becomes "…/a.BMP@.png"; local paths are left as they are.
			if (!isLocalUrl(mTempPhoto.url)) {
				if (!TextUtils.isEmpty(mTempPhoto.url)) {
					if (mTempPhoto.url.toLowerCase().endsWith(".bmp")) {
						mTempPhoto.url = mTempPhoto.url + "@.png";
					}
				}
			}
		}

		return mTempPhoto;

	}

	/**
	 * Type 203 is described with the caller's url and conv; type 2 is passed to buildImagePhoto,
	 * which ignores url and conv; any other type or a null message returns an unfilled
	 * PhotoObject.
	 */
	public static PhotoObject buildEncryptImagePhoto(Message message, Conversation conv, String url) {
		PhotoObject mTempPhoto = new PhotoObject();
		if (null != message && null != message.messageContent()) {
			MessageContent messageContent = message.messageContent();
			if (203 == messageContent.type()) {
				EncryptImageContent encryptImageContent = (EncryptImageContent) messageContent;
				mTempPhoto.id = message.messageId();
				mTempPhoto.url = url;
				UserProfileObject sender = ContactInterface.getInterfaceImpl().getUserProfileFromCache(message.senderId());
				if (DingtalkBase.getInstance().getDDContext().getCurrentUid() == message.senderId()) {
					mTempPhoto.name = DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.me);
					mTempPhoto.selfSend = true;
				} else if (sender != null) {
					mTempPhoto.name = sender.nick;
					mTempPhoto.selfSend = false;
				}
				mTempPhoto.uid = message.senderId();
				// The map is created only when the PhotoObject's constructor left extension null.
				if (null == mTempPhoto.extension) {
					mTempPhoto.extension = new HashMap<String, String>();
				}
				mTempPhoto.filename = encryptImageContent.fileName();
				if (null != conv) {
					if (conv.type() == 2) {
						mTempPhoto.extension.put("conversation_id", conv.conversationId());
					}
					// Here org_id depends on ConversationUtils.isEnterpriseGroup rather than on
					// the tag value that buildImagePhoto checks.
					if (ConversationUtils.isEnterpriseGroup(conv)) {
						long orgId = ConversationUtils.getOrgIdOfConversation(conv);
						mTempPhoto.extension.put("org_id", Long.toString(orgId));
					}
					String src = ConversationTypeNames.getTypeName(conv);
					if (!TextUtils.isEmpty(src)) {
						mTempPhoto.extension.put("space_transfer_src", src);
					}
				}
				mTempPhoto.data = message.createdAt();
				mTempPhoto.picFlag = encryptImageContent.picType();
				mTempPhoto.picSize = encryptImageContent.size();
				mTempPhoto.orientation = encryptImageContent.getOrientation();
			} else if (2 == messageContent.type()) {
				mTempPhoto = buildImagePhoto(message);
			}
		}
		return mTempPhoto;
	}

	/**
	 * Parses the first CustomMessageContent's extension map into a MailDo for type 400, an OADo
	 * for 300 or 301, or a SpaceDo for 500 to 502; other types, and any exception along the way,
	 * return null.
	 */
	private static Object getThirdPartyDo(Message message) {
		try {
			MessageContent messageContent = message.messageContent();
			if (messageContent.type() == 400) {
				MultiMessageContent multiMessageContent = (MultiMessageContent) message.messageContent();
				CustomMessageContent customMessageContent = (CustomMessageContent) multiMessageContent.contents().get(0);
				return DoUtils.StringMap2Do(customMessageContent.extension(), MailDo.class);
			} else if (messageContent.type() == 301 || messageContent.type() == 300) {
				MultiMessageContent multiMessageContent = (MultiMessageContent) message.messageContent();
				CustomMessageContent customMessageContent = (CustomMessageContent) multiMessageContent.contents().get(0);
				// receiverAction and senderAction are copied from the message into the content's
				// extension map before parsing so the OADo sees them; this writes into the
				// content's map itself.
				if (null != message.extension("receiverAction")) {
					customMessageContent.extension().put("receiverAction", message.extension("receiverAction"));
				}
				if (null != message.extension("senderAction")) {
					customMessageContent.extension().put("senderAction", message.extension("senderAction"));
				}
				return DoUtils.StringMap2Do(customMessageContent.extension(), OADo.class);
			} else if (messageContent.type() == 500
					|| messageContent.type() == 501
					|| messageContent.type() == 502) {
				MultiMessageContent multiMessageContent = (MultiMessageContent) message.messageContent();
				CustomMessageContent customMessageContent = (CustomMessageContent) multiMessageContent.contents().get(0);
				return DoUtils.StringMap2Do(customMessageContent.extension(), SpaceDo.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	public static void addConversationExtras(PhotoObject mCurrentPhoto, Conversation conversation) {
		// Does nothing when either argument is null; otherwise conversation_id is always set,
		// creating the extension map if needed.
		if (null == mCurrentPhoto || null == conversation) {
			return;
		}
		if (mCurrentPhoto.extension == null) {
			mCurrentPhoto.extension = new HashMap<String, String>();
		}
		mCurrentPhoto.extension.put("conversation_id", conversation.conversationId());

		// 只读文档隐藏保存、转发等入口
		if (SpaceFileBubbleHelper.isGroupSpaceOptimizeEnabled()) {
			// Each hide flag below is set to "true" only when the group-space switch is on and the
			// conversation's doc_readonly extension equals "1".
			String isDocReadonly = conversation.extension("doc_readonly");
			if (TextUtils.equals("1", isDocReadonly)) {
				String value = String.valueOf(true);
				//保存到手机
				mCurrentPhoto.extension.put("save_to_phone_enter_hide", value);
				//保存到云盘
				mCurrentPhoto.extension.put("save_space_enter_hide", value);
				//转发
				mCurrentPhoto.extension.put("forward_enter_hide", value);
				//转任务
				mCurrentPhoto.extension.put("send_as_task_hide", value);
				//收藏
				mCurrentPhoto.extension.put("favorite_enter_hide", value);
				//打印
				mCurrentPhoto.extension.put("send_print_hide", value);
				//立即提取
				mCurrentPhoto.extension.put("send_extract_hide", value);
			}
		}
	}

	/**
	 * 是否有可用的加密图片缩略图
	 */
	public static boolean hasEncryptThumb(Message message) {
		// True only for EncryptImageContent with a non-empty thumb id; when the gray feature is
		// on, a local extra thumb_id_invalid of "1" also makes it false.
		EncryptImageContent imageContent = null;
		if (message.messageContent() instanceof EncryptImageContent) {
			imageContent = (EncryptImageContent) message.messageContent();
		}
		boolean hasThumb = imageContent != null && !TextUtils.isEmpty(imageContent.getThumbId());
		//开启了加密缩略图失效特性
		if (hasThumb && ImGrayFeatures.isThumbIdInvalidCompEnabled()) {
			hasThumb = (message.localExtras() == null || !"1".equals(message.localExtras().get("thumb_id_invalid")));
		}
		return hasThumb;
	}

	/**
	 * Starts from getSpaceDo, then, when the feature switch is open, overrides size and name with
	 * the thumbnail's values when those are set, and replaces fileId with the thumb id only when
	 * hasEncryptThumb passes; otherwise the record describes the full image.
	 */
	public static SpaceDo getEncryptThumbSpaceDo(Message message) {
		SpaceDo spaceDo = null;
		if (null != message) {
			EncryptImageContent imageContent = null;
			if (message.messageContent() instanceof EncryptImageContent) {
				imageContent = (EncryptImageContent) message.messageContent();
			}
			if (imageContent != null) {
				spaceDo = getSpaceDo(message);
				if (FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_cspace_encrypt_image_thumb_size")) {
					if (imageContent.getThumbSize() > 0) {
						spaceDo.fileSize = imageContent.getThumbSize();
					}
					if (!TextUtils.isEmpty(imageContent.getThumbName())) {
						spaceDo.fileName = imageContent.getThumbName();
					}
				}
				if (hasEncryptThumb(message)) {
					spaceDo.fileId = imageContent.getThumbId();
				}
			}
		}
		return spaceDo;
	}

	public static SpaceDo getSpaceDo(Message message) {
		if (message != null && null != message.messageContent()) {
            // Only types 203 to 206 and 502 are handled; the message is then cast to
            // DingtalkMessage to read the attached object.
            if (message.messageContent().type() == 203
                    || message.messageContent().type() == 204
                    || message.messageContent().type() == 206
                    || message.messageContent().type() == 205
                    || message.messageContent().type() == 502) {
                Object spaceDo = ((DingtalkMessage) message).mThirdPartyDo;
                // Logs at error level on every call for these types whether the attached object is
                // null.
                TraceLogger2.logError("im", "MessageExtraPropertiesUtils", "spaceDo is empty " + (spaceDo == null));
                if (spaceDo instanceof SpaceDo) {
                    return (SpaceDo) spaceDo;
                } else {
                    // Without an attached SpaceDo, encrypted content is converted by
                    // MessageUtils.toSpaceDo; any other content falls through to null.
                    if (message.messageContent() instanceof EncryptContent) {
                        EncryptContent content = (EncryptContent) message.messageContent();
                        return MessageUtils.toSpaceDo(content);
                    }
                }
            }
        }
        return null;
	}

	public static boolean isLocalUrl(String url) {
		// Case-insensitive match on a "file:" prefix or a leading "/"; null or empty gives false.
		return !TextUtils.isEmpty(url) && (url.toLowerCase().startsWith("file:") || url.toLowerCase().startsWith("/"));
	}

	public static String buildImageCacheKeyWithName(String spaceId, String fileId, String fileExt, String fileName) {
		String cacheKey = null;
		if (!TextUtils.isEmpty(spaceId) && !TextUtils.isEmpty(fileId)) {
			DDStringBuilder ddStr = DDStringBuilderProxy.getDDStringBuilder();
			ddStr.append("cache://").append(spaceId).append("_").append(fileId);
			if (!TextUtils.isEmpty(fileName)) {
				ddStr.append("_").append(fileName);
			} else if (!TextUtils.isEmpty(fileExt)) {
				ddStr.append("_ext.").append(fileExt);
			}
			cacheKey = ddStr.toString();
		}
		return cacheKey;
	}

	public static String buildImageCacheKey(String spaceId, String fileId, String fileExt) {
		String cacheKey = null;
		if (!TextUtils.isEmpty(spaceId) && !TextUtils.isEmpty(fileId) && !TextUtils.isEmpty(fileExt)) {
			DDStringBuilder ddStr = DDStringBuilderProxy.getDDStringBuilder();
			ddStr.append("cache://").append(spaceId).append("_").append(fileId).append("_").append(".").append(fileExt);
			cacheKey = ddStr.toString();
		}
		return cacheKey;
	}

	/**
	 * 是否为加密图片
	 */
	public static boolean isEncryptImage(Message message) {
		// message must not be null; a null content gives false.
		MessageContent messageContent = message.messageContent();
		return null != messageContent && 203 == messageContent.type();
	}

	/**
	 * 获取缓存图片的key或本地文件路径
	 */
	@Nullable
	public static String getCachedImagePath(Message message) {
		// Returns the cache key when the image cache holds it; otherwise the absolute path when
		// fileId names an existing local file; otherwise null.
		String cacheUri = null;
		if(null != message && message.messageContent() instanceof EncryptImageContent){
			EncryptImageContent mImageContent = (EncryptImageContent) message.messageContent();
			if (!TextUtils.isEmpty(mImageContent.spaceId()) && !TextUtils.isEmpty(mImageContent.fileId()) && !TextUtils.isEmpty(mImageContent.fileType())) {
				DDStringBuilder ddStr = DDStringBuilderProxy.getDDStringBuilder();
				ddStr.append("cache://").append(mImageContent.spaceId()).append("_").append(mImageContent.fileId()).append("_").append(".").append(mImageContent.fileType());
				cacheUri = ddStr.toString();
				// The image cache is the "IMAGE" artifact from Doraemon, the same one
				// downloadImageToCache fills.
				ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
				if (TextUtils.isEmpty(cacheUri) || !imageMagician.hasImageCache(cacheUri)) {
					if (!TextUtils.isEmpty(mImageContent.fileId()) && FileUtils4.isLocalFile(mImageContent.fileId())) {
						File imgFile = new File(mImageContent.fileId());
						if(imgFile.exists()){
							cacheUri = imgFile.getAbsolutePath();
						}else{
							cacheUri = null;
						}
					} else {
						cacheUri = null;
					}
				}
			}
		}
		return cacheUri;
	}


	/**
	 * 下载图片并加入缓存
	 */
	public static void downloadImageToCache(final SpaceDo space, final Callback<String> callback) {
		// A null space still reaches the callback, as a success with a null path, so callers
		// waiting on it are not left hanging.
		if (null == space) {
			if(null != callback){
				callback.onSuccess(null);
			}
			return;
		}
		// The listener treats received data as the downloaded file's path and caches it; progress
		// is ignored and errors go straight to the callback.
		SpaceInterface.getInterfaceImpl().downLoadFile(space, new DataListener2() {
			@Override
			public void onDataReceived(Object data) {
				final String path = (String) data;
				saveImage(path);
			}

			@Override
			public void onProgress(Object key, int progress) {

			}

			@Override
			public void onException(final String errorCode, final String errorMessage) {
				//错误
				if (null != callback) {
					callback.onException(errorCode, errorMessage);
				}
			}

			/**
			 * 把文件地址保存到缓存
			 */
			private void saveImage(final String imgPath) {
				// Cache work runs on a separate thread: the path is filled under the
				// extension-based key, then whatever is cached under the name-based key is
				// removed, and only after that is the callback told of success with the path.
				ToastUtils5.createThread("MessageExtraPropertiesUtils").start(new Runnable() {
					@Override
					public void run() {
						ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
						String cacheKey = buildImageCacheKey(space.spaceId, space.fileId, space.fileType);
						if (!TextUtils.isEmpty(cacheKey)) {
							imageMagician.fillImage2Cache(cacheKey, imgPath);
						}
						String cacheKeyExt = buildImageCacheKeyWithName(space.spaceId, space.fileId, space.fileType, space.fileName);
						if (!TextUtils.isEmpty(cacheKeyExt)) {
							imageMagician.removeImageCache(cacheKeyExt);
						}
						if (null != callback) {
							CallbackUtils.onSuccess(callback, imgPath);
						}
					}
				});
			}

		});

	}

}
