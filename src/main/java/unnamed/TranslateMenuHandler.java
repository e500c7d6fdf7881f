/*
 * Menu handler that translates one chat message through TranslateService2, or toggles a
 * translation that already exists. It first tracks the click and may send the auto-translate
 * guide. It then reads the translate_status and translate local extras to decide between hiding a
 * shown result and translating again. The text to translate is chosen by message content type.
 * When the same-language-tip gray feature is on and a menu config is present, a callback adds a
 * one-time system tip if the service reports equal source and target languages.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.models.dos.announce.AnnounceMessageDo;
import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkim.models.idl.TranslateResult;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.MessageListener;

import java.util.Arrays;
import java.util.Map;

public class TranslateMenuHandler implements ChatMenuHandler{
	@Override
	public void handle(final Context context, final Conversation conversation, final Message message,
			long startTime, final MenuPopupConfig chatMsgMenuContext, MenuItem2 menuObject) {
		// Both message and context are needed; either one null ends the handler before any
		// tracking.
		if (message == null || context == null) {
			return ;
		}
		
		ChatTrackingUtils.trackClick(conversation, "more_translate_click");
		
		ChatGuideMessageHelper.getInstance().sendAutoTranslateGuideIfNeeded(conversation, null, false);
		
		// 已翻译则显示/隐藏翻译结果
		String text = null;
		Map<String, String> localExtras = message.localExtras();
		if(localExtras != null && !localExtras.isEmpty()){
			String status = localExtras.get("translate_status");
			String translatedText = localExtras.get("translate");
			// The toggle applies only when a status exists and a translated text is stored;
			// otherwise the message is translated as new.
			if(status != null && !TextUtils.isEmpty(translatedText)){
				// Status "1" becomes "2" and the handler stops without making a new request.
				if("1".equals(status)){
					localExtras.put("translate_status", "2");
					message.updateLocalExtras(localExtras);
					return ;
				}
				// Any other status goes back to "1" with the stored result cleared; unless the
				// message is already translated to the user's language, the flow falls through and
				// translates again.
				localExtras.put("translate_status", "1");	
				localExtras.put("MsgTranslateResult", "");
				message.updateLocalExtras(localExtras);		
				boolean isOpened = AutoTranslateUtil.isTranslatedTo(message,ToastUtils5.getLanguage());
				if(isOpened){
					return ;
				}
			}
		}
		
		// Types not listed leave text null, and the translate call below is still made with that
		// null text. Type 1200 with an empty robot title returns without translating.
		if (message.messageContent() != null) {
			switch(message.messageContent().type()){
			case 1205:
				text = MessageUtils.getReplyText(message);
				break;
			case 1:
				MessageContent.TextContent textContent = (MessageContent.TextContent) message.messageContent();
				text = textContent.text();
				break;
			case 700:
				// The announcement text comes from mThirdPartyDo, so only a DingtalkMessage
				// carrying an AnnounceMessageDo yields text.
				Object third = message.messageContent() == null ? null : (message instanceof DingtalkMessage) ? ((DingtalkMessage) message).mThirdPartyDo : null;
				if (third != null && third instanceof AnnounceMessageDo) {
					AnnounceMessageDo announContent = (AnnounceMessageDo)third;
					text = announContent.text;
				}
				break;
			case 1200:
				String title = ReplyMarkdownUtils.getRobotTitleWithAt(message);
				if(!TextUtils.isEmpty(title)){
					text = title;
				}else{
					return ;
				}
				break;
			}
		}
		// Stays null unless the gray feature is on and chatMsgMenuContext is non-null; otherwise
		// the service is called without a callback.
		Callback<TranslateResult> callback = null;
		if(ImGrayFeatures.isTranslationSameLanguageTipEnabled()&&chatMsgMenuContext!=null){
			callback = new Callback(){

				@Override
				public void onProgress(Object result, int progress) {
					TranslateResult translateResult = (TranslateResult)result;
					handleTranslateProgress(translateResult,progress);
				}

				@Override
				public void onSuccess(Object result) {
					TranslateResult translateResult = (TranslateResult)result;
					handleTranslateResult(translateResult);
				}

				// Errors are only logged.
				@Override
				public void onException(String code, String errorMessage) {
					TraceLogger2.logError("im",null, TextHelper.concat("[MenuTranslateHandler]on Exception: code=",code," msg=",errorMessage));
				}
				protected void handleTranslateProgress(TranslateResult translateResult, int progressValue) {};
				
				protected void handleTranslateResult(TranslateResult translateResult) {
					if(translateResult == null){
						TraceLogger2.logError("im",null, TextHelper.concat(new String[]{"[MenuTranslateHandler]translateResult=null"}));
						return;
					}
					// A null from skips the tip. The tip is added only while getSessionValue for
					// this key is null, and the key is put first, so the tip comes once a chat screen.
					if(translateResult.from!=null&&translateResult.from.equals(translateResult.to)){
						TraceLogger2.logError("im",null, TextHelper.concat("[MenuTranslateHandler]translateResult. from=",translateResult.from," to=",translateResult.to));
						Activity activity = chatMsgMenuContext.getActivity();
						if(activity instanceof ChatMsgActivity){
							ChatMsgActivity chatMsgActivity = (ChatMsgActivity)activity;
							if(chatMsgActivity.getSessionValue("Translation_same_language_tip")==null){
								chatMsgActivity.putSessionValue("Translation_same_language_tip",Boolean.valueOf(true));
								addSameLanguageTip(conversation,translateResult.from,chatMsgActivity.getMessageListener());
							}
						}
					}
				}
				
			};
		}
		TranslateService2.translateSingleSentence(message,text,callback);
	}
	
	/**
	 * Builds a system text message from the same-language tip string followed by the translation
	 * label for language, and passes it to messageListener.onAdded as NORMAL data. Nothing happens
	 * for a null conversation, a null built message or a null listener.
	 */
	private void addSameLanguageTip(Conversation conversation,String language,MessageListener messageListener){
		if(conversation!=null){
			Application application = DingtalkBase.getInstance().getApplication();
			String content = TextHelper.concat(new String[]{application.getString(ResourceIds.StringIds.dt_translation_same_language_tip),LanguageNameHelper.getTranslationLabel(language)});
			Message msg = MessageUtils.buildSystemTextMessage(conversation, content);
			if(msg!=null&&messageListener!=null){
				messageListener.onAdded(Arrays.asList(new Message[]{msg}), MessageListener.DataType.NORMAL);			
			}
		}
	}
}
