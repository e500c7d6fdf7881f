/*
 * Base page for category screens: moves conversations picked elsewhere into the current category.
 * onCreate takes a fresh seed, registers a local-broadcast receiver for forward-pick results and
 * adds a category change listener. When a result broadcast carries this page's seed,
 * addConversationsToCategory turns picked group conversations and contacts into conversation ids
 * and asks CategoryService to move them into category, showing a dialog for ids that failed.
 * Subclasses must set category before results arrive, or the move is skipped; onDestroy removes
 * both the receiver and the listener.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.base.model.MessageRecipientDataObject;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.wukong.im.CategoryService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.category.CategoryObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppResources11;
import unnamed.ArtifactLocator;
import unnamed.CategoryChangeListener;
import unnamed.ConversationUtils;
import unnamed.DingtalkBase;
import unnamed.TextHelper;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;

/**
 * 分组内消息基类页面
 *
 */
public class CategoryBaseActivity extends IMBaseActivity {
	
	/**
	 * Matched against the broadcast's intent_key_menu_seed, so only the page that started the pick
	 * acts on its result when several pages listen.
	 */
	protected long menuSeed;
	/**
	 * Target of moveConversations; while null, addConversationsToCategory does nothing.
	 */
	protected CategoryObject category;
	
	private BroadcastReceiver forwardReceiver;
	private CategoryChangeListener categoryListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The seed must exist before any picker is opened with it, so it is taken ahead of
		// receiver registration.
		menuSeed = ToastUtils5.nextSeed();
		registerForwardReceiver();
		
		// Adds a listener with no overridden methods, removed again in onDestroy.
		registerCategoryListener();
	}
	
	private void registerCategoryListener() {
		if (categoryListener == null) {
			categoryListener = new CategoryChangeListener() {
			};
			IMEngine.getIMService(CategoryService.class).addCategoryChangeListener(categoryListener);
		}
	}
	
	private void registerForwardReceiver(){
		if(forwardReceiver == null){
			forwardReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// Results are dropped once the activity is no longer alive.
					if(intent != null && "intent_action_forward_pick_data".equals(intent.getAction())
							&& ToastUtils5.isActivityAlive(CategoryBaseActivity.this)){
						// A broadcast without the seed extra reads 0 and is acted on only if
						// menuSeed is also 0.
						final long seed = intent.getLongExtra("intent_key_menu_seed", 0l);
						if(seed == menuSeed){
							final List<MessageRecipientDataObject> recipientDataObjects = intent.getParcelableArrayListExtra("intent_key_forward_pick_data");
							addConversationsToCategory(recipientDataObjects);
						}
					}				
				}
			};
			IntentFilter filter = new IntentFilter();
			filter.addAction("intent_action_forward_pick_data");
			LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).registerReceiver(forwardReceiver, filter);
		}
	}
	
	/**
	 * Collects conversation ids and their display names from the picked items, skipping null items
	 * and other types, then sends one move request. The name map later labels ids the service
	 * reports as failed; a repeated id is added to the list again while its map entry is
	 * overwritten.
	 */
	protected void addConversationsToCategory(List<MessageRecipientDataObject> list){
		if (list != null && !list.isEmpty() && category != null) {
			List<String> cids = new ArrayList<>();
			long currentUid = DingtalkBase.getInstance().getDDContext().getCurrentUid();
			final Map<String, String> cidNameMap = new HashMap<>();
			for (MessageRecipientDataObject messageRecipientDataObject : list) {
				if (messageRecipientDataObject != null) {
					if (messageRecipientDataObject.getType() == MessageRecipientDataObject.MessageDataType.GROUP_CONVERSATION
							&& messageRecipientDataObject.getData() instanceof DingtalkConversation) {
						DingtalkConversation conversation = (DingtalkConversation)messageRecipientDataObject.getData();
						if (conversation.mConversation != null) {
							if (!TextUtils.isEmpty(conversation.mConversation.conversationId())) {
								cids.add(conversation.mConversation.conversationId());
								cidNameMap.put(conversation.mConversation.conversationId(), conversation.mConversation.title());
							}
						} else if (conversation.mConversationMap != null) {
							String cid = conversation.mConversationMap.get("cid");
							String cidNmae = conversation.mConversationMap.get("title");
							if (!TextUtils.isEmpty(cid) && !TextUtils.isEmpty(cidNmae)) {
								cids.add(cid);
								cidNameMap.put(cid, cidNmae);
							}
						}
					} else if (messageRecipientDataObject.getType() == MessageRecipientDataObject.MessageDataType.CONTACT
							&& messageRecipientDataObject.getData() instanceof UserIdentityObject) {
						UserIdentityObject user = (UserIdentityObject)messageRecipientDataObject.getData();
						// Contacts with a uid of 0 or less are skipped; others map to the
						// single-chat id that ConversationUtils.buildCid derives from the current
						// uid and theirs.
						if (user.uid > 0) {
							String cid = ConversationUtils.buildCid(currentUid, user.uid);
							cids.add(cid);
							cidNameMap.put(cid, user.nick);
						}
					}
				}
			}
			// With no ids collected, no request is sent but the size is still logged.
			if (cids.size() > 0) {
				com.alibaba.wukong.Callback<List<String>> callback = new com.alibaba.wukong.Callback<List<String>>() {
					
					@Override
					public void onSuccess(List<String> failConversationIds) {
						String failTip = null;
						if (failConversationIds != null && failConversationIds.size() > 0) {
							// At most three names are listed: with five failed ids, the first
							// three names are joined by commas and the "more" string also receives
							// the count 5; with two, both names go into the plain string.
							int FAIL_TIP_COUNT = 3;
							DDStringBuilder ddStr = DDStringBuilderProxy.getDDStringBuilder();
							int size = failConversationIds.size() >= FAIL_TIP_COUNT ? FAIL_TIP_COUNT : failConversationIds.size();
							for (int i = 0; i < size; i++) {
								String name = cidNameMap.get(failConversationIds.get(i));
								if (!TextUtils.isEmpty(name)) {
									ddStr.append(name);
								}
								// A comma follows every entry but the last, even when a name is
								// missing and nothing was appended.
								if (i < size -1) {
									ddStr.append(",");
								}
							}
							if (failConversationIds.size() > FAIL_TIP_COUNT) {
								failTip = DingtalkBase.getInstance().getApplication()
										.getString(AppResources11.StringIds.dt_im_category_add_fail_more_AT_AT, ddStr.toString(), String.valueOf(failConversationIds.size()));
							} else {
								failTip = DingtalkBase.getInstance().getApplication()
										.getString(AppResources11.StringIds.dt_im_category_add_fail_AT, ddStr.toString(), String.valueOf(failConversationIds.size()));
							}
						}
						showFailTip(failTip);
					}
					
					@Override
					public void onProgress(List<String> arg0, int arg1) {
						
					}
					
					@Override
					public void onException(String code, String reason) {
						// The toast is shown only while the activity is alive; the error is logged
						// either way.
						if (ToastUtils5.isActivityAlive(CategoryBaseActivity.this)) {
							ToastUtils5.showErrorToast(code, reason);
						}
						TraceLogger2.logError("im", null,  TextHelper.concat(
								"addConversationsToCategory move fail code:", code, " reason:", reason));
					}
				};

				IMEngine.getIMService(CategoryService.class).moveConversations(cids,
						category.id,
						ArtifactLocator.newCallback(callback, com.alibaba.wukong.Callback.class, this));
			}
			// Logged at error level after every call with a non-empty list, whether or not a
			// request was sent.
			TraceLogger2.logError("im", null,
					TextHelper.concat("addConversationsToCategory size ", String.valueOf(cids.size())));
		}
	}
	
	/**
	 * Null or empty text shows nothing, which is the case when every move succeeded.
	 */
	private void showFailTip(String failTip) {
		if (!TextUtils.isEmpty(failTip)) {
			DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(this);
			builder.setTitle(getString(AppResources11.StringIds.dt_im_category_add_fail_tip));
			builder.setMessage(failTip).setPositiveButton(AppResources11.StringIds.dt_common_i_know, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			}).show();
		}
	}
	
	@Override
	public void onDestroy() {
		// Both registrations are removed and cleared before super.onDestroy.
		if (forwardReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(forwardReceiver);
			forwardReceiver = null;
		}
		
		if (categoryListener != null) {
			IMEngine.getIMService(CategoryService.class).removeCategoryChangeListener(categoryListener);
			categoryListener = null;
		}
		
		super.onDestroy();
	}
}
