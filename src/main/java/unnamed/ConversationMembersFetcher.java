/*
 * Builds the member list of one IM conversation and hands it to a callback as
 * ConversationMembersInfo. start() loads the conversation, fetchConversation() reads its owner,
 * tag and org id, listMembers() collects member uids, and fetchInBatches() splits them into chunks
 * of up to 500. Each chunk is resolved one after another, either into employee records when the
 * conversation's tag is 2 or into plain profiles with group nicknames otherwise. Each step's
 * callback starts the next step, and every failure ends in onFetchError. The shared fields
 * batchIndex and userProfiles carry progress from one batch to the next, and the instance is meant
 * for a single start() call.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.NameInterface;
import com.alibaba.android.dingtalk.userbase.idl.UserEmployeeInfoModel;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkim.base.model.ConversationMembersInfo;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.GroupNickObject;
import com.alibaba.wukong.im.GroupNickService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Member;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Not reusable: started, batchIndex and userProfiles are never reset, so a second run on the same
 * instance cannot rebuild the list.
 */
public class ConversationMembersFetcher {
	private String conversationId;
	Conversation conversation;
	private Callback<ConversationMembersInfo> callback;
	private long ownerId;
	long orgId;
	private boolean isOrgConversation;
	/**
	 * Set by the first start() call; any later call reports an error instead of fetching again.
	 */
	private boolean started;
	/**
	 * Chooses the bot service over the conversation service when listing members.
	 */
	private boolean containsRobot;

	/**
	 * Largest number of uids sent in one contact request.
	 */
	private final int batchSize = 500;
	/**
	 * Index of the uid chunk being resolved. It only moves forward, and each batch callback raises
	 * it before starting the next chunk.
	 */
	int batchIndex = 0;
	/**
	 * Collects results across all batches; onFetchSuccess converts it in one go after the last
	 * chunk.
	 */
	ArrayList<ConversationUserProfile> userProfiles = new ArrayList<ConversationUserProfile>();

	/**
	 * Does no work; with a null extInfo containsRobot stays false.
	 */
	public ConversationMembersFetcher(String conversationId, Callback<ConversationMembersInfo> callback, Bundle extInfo){
		this.conversationId = conversationId;
		this.callback = callback;
		if (extInfo != null) {
			this.containsRobot = extInfo.getBoolean("intent_key_contains_robot", false);
		}
	}

	public void start(){
		if (!this.started) {
			this.started = true;
			// An empty id is rejected before any service call, and the callback receives code "0".
			if (TextUtils.isEmpty(conversationId)) {
				TraceLogger2.logError("im", null, "MembersFetcher getConversation cid null");
				onFetchError("0", DingtalkBase.getInstance().getApplication().getString(R.string.unknown_error));
				return;
			}
			fetchConversation();
		} else {
			TraceLogger2.logError("im", null, "MembersFetcher reuse");
			onFetchError("0", DingtalkBase.getInstance().getApplication().getString(R.string.unknown_error));
		}
	}

	/**
	 * Asynchronous: every later step runs from inside this success callback, so nothing past
	 * start() happens on the calling thread.
	 */
	private void fetchConversation() {
		IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {
			@Override
			public void onException(String code, String reason) {
				TraceLogger2.logError("im", null, TextHelper.concat("MembersFetcher"," getConversation exception,code:",code,",reason:",reason));
				onFetchError(code, reason);
			}

			@Override
			public void onSuccess(Conversation conversation) {
				ConversationMembersFetcher.this.conversation = conversation;
				// A null conversation on success is treated as a failure rather than letting later
				// dereferences throw.
				if (ConversationMembersFetcher.this.conversation == null) {
					TraceLogger2.logError("im", null, "MembersFetcher getConversation is null");
					onFetchError("0", DingtalkBase.getInstance().getApplication().getString(R.string.unknown_error));
					return;
				}
				ConversationMembersFetcher.this.ownerId = ConversationMembersFetcher.this.conversation.getOwnerId();
				// This flag picks the employee-info path in fetchInBatches; orgId is only read for
				// these conversations.
				ConversationMembersFetcher.this.isOrgConversation = conversation.tag() == 2L;
				if (ConversationMembersFetcher.this.isOrgConversation) {
					try {
						ConversationMembersFetcher.this.orgId = ConversationUtils.getOrgIdOfConversation(conversation);
					} catch (NumberFormatException e) {
						e.printStackTrace();
						TraceLogger2.logError("im", null, TextHelper.concat("MembersFetcher orgId exception:",e.toString()));
					}
				}
				listMembers();
			}

			@Override
			public void onProgress(Conversation conversation, int progress) {
			}
		}, conversationId);
	}

	private void listMembers(){
		Callback<List<Member>> callback1 = new Callback<List<Member>>() {
			@Override
			public void onException(String code, String reason) {
				TraceLogger2.logError("im", null, TextHelper.concat("MembersFetcher listMembers exception,code:",code,",reason:", reason));
				onFetchError(code, reason);

			}

			@Override
			public void onSuccess(List<Member> members) {
				// An empty member list counts as an error, so the callback never receives an empty
				// result from this path.
				if (members == null || members.isEmpty()) {
					TraceLogger2.logError("im", null, "MembersFetcher listMembers null");
					onFetchError("0", DingtalkBase.getInstance().getApplication().getString(R.string.unknown_error));
					return;
				}
				ArrayList<Long> uids = new ArrayList<Long>();
				for (Member member : members) {
					// Null members, null users and openId 0 are dropped. The list is not
					// deduplicated here; that happens per chunk later.
					if (member == null || member.user() == null || member.user().openId() == 0) {
						continue;
					}
					uids.add(member.user().openId());
				}
				// Reached when every member was filtered out.
				if (uids.isEmpty()) {
					TraceLogger2.logError("im", null, "MembersFetcher listMembers uids empty");
					onFetchError("0", DingtalkBase.getInstance().getApplication().getString(R.string.unknown_error));
					return;
				}
				fetchInBatches(uids);
			}

			@Override
			public void onProgress(List<Member> members, int progress) {
			}
		};
		// Robots are only included when members are fetched through the bot service
		if (containsRobot) {
			BotServiceImpl.getInstance().getBotMembers(conversation.conversationId(), 0, 2147483646, new CallbackAdapter(callback1));
		} else {
			IMEngine.getIMService(ConversationService.class).listMembers(callback1, conversation.conversationId(), 0, 2147483646);
		}
	}

	// Splits the uids into batches of at most batchSize entries
	private void fetchInBatches(ArrayList<Long> uids) {
		List<List<Long>> uidLists = new ArrayList<List<Long>>();
		int totalNum = uids.size();
		// Ceiling division on the chunk count; for example 1201 uids gives 1201/500 = 2 remainder
		// 201, so 3 chunks: [0,500), [500,1000) and [1000,1201). The sublists are views of uids,
		// so uids must not be modified while batches run.
		if (totalNum > batchSize) {
			int size = 0;
			if (totalNum % batchSize == 0) {
				size = totalNum / batchSize;
			} else {
				size = totalNum / batchSize + 1;
			}
			for (int i = 0; i < size; i++) {
				List<Long> subUids = uids.subList(i * batchSize,
						(i * batchSize + batchSize) > totalNum ? totalNum : i * batchSize + batchSize);
				uidLists.add(subUids);
			}
		} else {
			uidLists.add(uids);
		}
		if (isOrgConversation) {
			fetchEmployeeInfoBatch(uidLists);
		} else {
			fetchProfileBatch(uidLists);
		}
	}

	/**
	 * Resolves the chunk at batchIndex and, from the callback, starts the next chunk until the
	 * last one finishes.
	 */
	private void fetchEmployeeInfoBatch(final List<List<Long>> uidLists) {
		final int size = uidLists.size();
		final List<Long> uids = new ArrayList<>();
		// Copying through a HashSet drops duplicate uids within the chunk but loses their order.
		HashSet<Long> uidsSet = new HashSet<Long>(uidLists.get(batchIndex));
		uids.addAll(uidsSet);
		final DataListener2<List<UserEmployeeInfoModel>> listener = new DataListener2<List<UserEmployeeInfoModel>>() {
			@Override
			public void onException(String code, String reason) {
				TraceLogger2.logError("im", null, TextHelper.concat("MembersFetcher getUserEmployeeInfoBatches exception,code:",code,",reason:", reason));
				onFetchError(code, reason);

			}

			@Override
			public void onDataReceived(final List<UserEmployeeInfoModel> infoModels) {
				if (infoModels != null) {
					// When the switch is closed, items are built from employee data alone; when
					// open, profiles are fetched for the same uids first and passed along.
					if (!FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_switch_im_replace_get_profile_cache")) {
						buildItems(infoModels, null);
					} else {
						UserProfileUtils.fetchUserProfiles(uids, false, false, new DataListener2<LongSparseArray<UserProfileObject>>() {
							@Override
							public void onException(String code, String reason) {
								TraceLogger2.logError("im", null, TextHelper.concat("MembersFetcher getUserEmployeeInfoBatches exception,code:",code,",reason:", reason));
								onFetchError(code, reason);
							}

							@Override
							public void onDataReceived(final LongSparseArray<UserProfileObject> profiles) {
								buildItems(infoModels,profiles);
							}

							@Override
							public void onProgress(Object data, int progress) {

							}
						});
					}

				} else {
					TraceLogger2.logError("im", null, "MembersFetcher getUserEmployeeInfoBatches null");
					onFetchError("0", DingtalkBase.getInstance().getApplication().getString(R.string.unknown_error));
				}
			}

			// Appends one item per employee record that has a profile model, then either finishes
			// or moves to the next chunk.
			final void buildItems(List<UserEmployeeInfoModel> infoModels, LongSparseArray<UserProfileObject> profiles){
				ArrayList<ConversationUserProfile> appendItems = new ArrayList<ConversationUserProfile>();
				for (UserEmployeeInfoModel infoModel : infoModels) {
					if (infoModel == null || infoModel.userProfileModel == null) {
						continue;
					}
					UserProfileObject profileObject = null;
					if(profiles!=null){
						profileObject = profiles.get(infoModel.userProfileModel.uid);
					}

					ConversationUserProfile item = ConversationUserProfile.fromEmployeeInfo(orgId, infoModel, profileObject, false);
					// A cached display name for this conversation and org, if present with a name,
					// overrides the name taken from the employee record.
					CorpUser user = NameInterface.getInterfaceImpl().getNameToShowFromCache(conversation.conversationId(), orgId, infoModel.userProfileModel.uid,
							ConversationUtils.getNameScheme(conversation, DingtalkBaseConsts.NAME_SCHEME_CATEGORY.MEMBER));
					if (user != null && user.hasName()) {
						item.displayName = user.getName();
						item.displayNamePinyin = user.getLabel();
					}
					if (item != null) {
						appendItems.add(item);
					}
				}
				userProfiles.addAll(appendItems);

				// Only the callback for the final chunk reports success, so the caller is notified
				// once, with every batch merged.
				if (batchIndex == size - 1) {
					onFetchSuccess();
				} else {
					batchIndex++;
					fetchEmployeeInfoBatch(uidLists);
				}
			}

			@Override
			public void onProgress(Object infoModels, int progress) {

			}
		};
		ContactInterface.getInterfaceImpl().getUserEmployeeInfos(uids, orgId, true, true, listener);
	}

	/**
	 * Same chain as the employee path, but builds items from user profiles and then overlays group
	 * nicknames before moving on.
	 */
	private void fetchProfileBatch(List<List<Long>> uidLists) {
		final int size = uidLists.size();
		final List<Long> uids = new ArrayList<>();
		// Guards the chunk lookup; an out-of-range index ends the fetch with code "0".
		if (batchIndex < uidLists.size() && batchIndex >= 0) {
			HashSet<Long> uidsSet = new HashSet<Long>(uidLists.get(batchIndex));
			uids.addAll(uidsSet);
			final DataListener2<List<UserProfileObject>> listener = new DataListener2<List<UserProfileObject>>() {
				@Override
				public void onException(String code, String reason) {
					TraceLogger2.logError("im", null, TextHelper.concat("MembersFetcher getUserProfileList exception,code:", code, ",reason:", reason));
					onFetchError(code, reason);

				}

				@Override
				public void onDataReceived(List<UserProfileObject> userProfileObjects) {
					final ArrayList<ConversationUserProfile> appendItems = new ArrayList<ConversationUserProfile>();
					if (userProfileObjects != null) {
						for (UserProfileObject profileObject : userProfileObjects) {
							// Null results from the conversion are skipped, so appendItems may be
							// shorter than the uid chunk.
							ConversationUserProfile item = ConversationUserProfile.fromProfileWithAlias(profileObject, false);
							if (item != null) {
								appendItems.add(item);
							}
						}
					}

					// Nicknames are requested for the same deduplicated uids, and a failure here
					// fails the whole fetch even though profiles were loaded.
					IMEngine.getIMService(GroupNickService.class).getGroupNick(conversation.conversationId(), uids, new Callback<List<GroupNickObject>>() {
						@Override
						public void onException(String code, String reason) {
							TraceLogger2.logError("im", null, TextHelper.concat("MembersFetcher getGroupNick exception,code:", code, ",reason:", reason));
							onFetchError(code, reason);
						}

						@Override
						public void onSuccess(List<GroupNickObject> groupNickObjects) {
							if (null != groupNickObjects && !groupNickObjects.isEmpty()) {
								for (ConversationUserProfile profile : appendItems) {
									for (GroupNickObject item : groupNickObjects) {
										// Items are matched by profile uid against the nickname's
										// openId, and only the first matching nickname is applied.
										if (profile.profile.uid == item.getOpenId()) {
											profile.applyGroupNick(item);
											break;
										}
									}
								}
							}
							// Passing through a HashSet collapses items that are equal under
							// ConversationUserProfile's equality and does not keep list order.
							Set<ConversationUserProfile> allItems = new HashSet<ConversationUserProfile>(appendItems);
							userProfiles.addAll(allItems);

							if (batchIndex == size - 1) {
								onFetchSuccess();
							} else {
								batchIndex++;
								fetchProfileBatch(uidLists);
							}
						}

						@Override
						public void onProgress(List<GroupNickObject> groupNickObjects, int progress) {

						}
					});
				}


				@Override
				public void onProgress(Object data, int progress) {
				}
			};
			// The request is issued only after the listener exists; results arrive asynchronously
			// and drive the rest of the chain.
			ContactInterface.getInterfaceImpl().getUserProfileList(true, uids, listener);
		} else {
			TraceLogger2.logError("im", null, TextHelper.concat("MembersFetcher getUserProfileBatches index exception,index=", String.valueOf(batchIndex), ",size:", String.valueOf(uidLists.size())));
			onFetchError("0", DingtalkBase.getInstance().getApplication().getString(R.string.unknown_error));
		}


	}

	/**
	 * Sends the conversation and the identities converted from all accumulated profiles; nothing
	 * is sent when no callback was given.
	 */
	final void onFetchSuccess() {
		if (callback != null) {
			ConversationMembersInfo membersInfo = new ConversationMembersInfo();
			membersInfo.mConversation = conversation;
			membersInfo.mUserIdentityObjectList = ConversationUserProfile.toUserIdentities(userProfiles);
			callback.onSuccess(membersInfo);
		}
	}

	/**
	 * Errors from every stage end here, and each one stops the chain because no later step is
	 * started.
	 */
	final void onFetchError(String code, String reason) {
		if (callback != null) {
			callback.onException(code, reason);
		}
	}

}
