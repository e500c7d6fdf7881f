/*
 * Confirms and creates a group conversation from a member list passed in the intent. It shows the
 * members in a capped grid and picks a group type (normal, enterprise or multi-org) from a server
 * recommendation or a type-selection page. The user can also set the title, icon and description.
 * Results from the member and type pickers arrive as local broadcasts in chooseReceiver, which
 * rewrites uidList, members, groupTag, selectedOrgId and orgList. It then re-runs the
 * recommendation and the icon and type refreshes. createConversation2 reads those same fields to
 * fetch user profiles, build the creation parameters and, on success, hand the new conversation to
 * onConversationCreated.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.utils.ActivityLogicInjecter;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.models.GroupTagOrgIdsObject;
import com.alibaba.android.dingtalkim.models.OrgIdNameObject;
import com.alibaba.android.dingtalkim.monitor.BizType;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.GroupIconObject;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import unnamed.R;
import unnamed.ArtifactLocator;
import unnamed.ChatGuideMessageHelper;
import unnamed.ChatConfig;
import unnamed.ChatTrackingUtils;
import unnamed.ChatUtil;
import unnamed.ConversationUtils;
import unnamed.DataListener2;
import unnamed.DefaultGroupIcons;
import unnamed.GroupAvatarUtils;
import unnamed.ImLogger;
import unnamed.IntentExtras;
import unnamed.ListUtils;
import unnamed.ServiceHub;
import unnamed.StabilityStatistics;
import unnamed.TextHelper;
import unnamed.TraceLogger2;
import unnamed.ColoredClickableSpan;
import unnamed.ToastUtils5;

public class ConfirmCreatingConversationActivity extends IMBaseActivity {

	private final int modeOne = 1;
	private final int modeTwo = 2;
	private final String logTag = ConfirmCreatingConversationActivity.class.getName();
	private ToggleButton historyToggle;
	private TextView memberCountText;
	private List<UserIdentityObject> members;
	private GridView memberGrid;
	private GroupMemberAdapter memberAdapter;
	private ImageView enterpriseIcon;  //企业群图标
	private View rightArrow; //右侧的箭头
	private TextView typeText; // 群类别
	private TextView tipsText; //类型说明
	private EditText titleEdit;  //标题编辑
	private AvatarImageView groupAvatar;
	//群图标mediaId
	private String groupIcon;
	/**
	 * Uids of the group to create. The current user is inserted at index 0 when absent. The list
	 * feeds icon generation, type recommendation, profile loading and the final open-id list.
	 */
	private List<Long> uidList = new ArrayList<Long>();
	/**
	 * Bumped for each recommendation request. A response is applied only while its captured seq
	 * still equals this, so replies for an older member list are dropped.
	 */
	private int requestSeq;
	private List<OrgIdNameObject> orgList = new ArrayList<OrgIdNameObject>();
	/**
	 * Read from the intent's org_id extra. When above 0 the type is fixed to enterprise,
	 * loadRecommendedType makes no request, and the type row ignores clicks.
	 */
	private long enterpriseOrgId; // 企业群oid
	/**
	 * Org that the enterprise group, its creation extension and the enterprise icon refer to. 0
	 * means no org.
	 */
	private long selectedOrgId; // 最终选择的企业oid
	private static final int maxTitleLength = 50;
	/**
	 * Sent to the contact pickers and compared against their result broadcasts, so results meant
	 * for other screens are ignored.
	 */
	private final String activityIdentify = "confirm";
	//源会话ID
	private String conversationId;
	private String fromNavigator;
	/**
	 * One of AUTOMATIC, ENTERPRISE or CUSTOM. Only while it is AUTOMATIC may a generated icon
	 * overwrite groupIcon.
	 */
	private int groupIconType = Conversation.GroupIconType.AUTOMATIC.typeValue();
	/**
	 * 0 means a normal group. ConversationUtils.isEnterpriseTag and isTagThirteen select the other
	 * two type branches used by the UI and by creation.
	 */
	private long groupTag;
	private String groupDesc;
	private boolean publicGroup;
	private View typeContainer;
	private final String helpUrl = "https://csmobile.alipay.com/detailSolution.htm?knowledgeType=1&scene=dd_lt&questionId=201602057932";
	/**
	 * Created lazily when the feature switch is on and kept for the activity's life, so repeated
	 * create taps send the same uuid.
	 */
	private String createUuid;
	/**
	 * Last recommendation result. Its canShowSelect decides whether the type picker is offered,
	 * and it is handed to that picker.
	 */
	private GroupTagOrgIdsObject tagOrgIds;

	@Override
	public String getPageName() {
		return "Chat_CreateGroupChatSetting";
	}

	@Override
	public String getPageSpm() {
		return "a2o5v.12420041";
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_create_conversation);

		// public_group only matters together with a fixed enterprise org: it enables the
		// description row and the enterprise icon at start-up.
		enterpriseOrgId = getIntent().getLongExtra("org_id", 0L);
		publicGroup = getIntent().getBooleanExtra("intent_key_public_group", false);
		enterpriseIcon = (ImageView) findViewById(R.id.img_enterprise_icon);
		rightArrow = findViewById(R.id.img_right_arrow);
		typeContainer = findViewById(R.id.rl_type);
		historyToggle = ((ToggleButton) findViewById(R.id.conversation_history_toggle));
		// Checked by default. At creation, checked maps to showHistoryType 1 and unchecked to 0.
		historyToggle.setChecked(true);
		findViewById(R.id.ll_history).setVisibility(IMInterface.getInterfaceImpl().getConfigModel().groupConfig.showHistoryOption ? View.VISIBLE : View.GONE);
		tipsText = (TextView) findViewById(R.id.tv_conversation_tips);
		groupAvatar = (AvatarImageView) findViewById(R.id.single_avatar);
		groupAvatar.setImageResource(R.drawable.default_group_icon);
		groupAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String enterpriseIconUrl = null;
				ContactInterface contactInterface = ContactInterface.getInterfaceImpl();
				// The avatar page gets the selected org's logo mediaId, or null when the
				// extension, its org detail or the logo is missing. The enterprise-icon option is
				// offered only when an org is selected.
				OrgEmployeeExtensionObject employeeExtensionObject = contactInterface.getCurrentOrgEmployeeExtension(selectedOrgId);
				if (employeeExtensionObject != null && employeeExtensionObject.orgDetail != null && employeeExtensionObject.orgDetail.logoMediaId != null) {
					enterpriseIconUrl = employeeExtensionObject.orgDetail.logoMediaId;
				}
				openAvatarSetting(groupIcon, selectedOrgId != 0 ,getOrgName(selectedOrgId), 0, enterpriseIconUrl);
			}
		});

		typeText = (TextView) findViewById(R.id.tv_type);
		// When the config disables group types the whole type row is hidden. Otherwise a click
		// opens the picker only without a fixed enterprise org.
		if (!IMInterface.getInterfaceImpl().getConfigModel().groupConfig.enableGroupType) {
			typeContainer.setVisibility(View.GONE);
		} else {
			typeContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (enterpriseOrgId <= 0) {
						// && binds tighter than ||, so this reads: orgList has entries, or
						// tagOrgIds exists and allows selection.
						if (orgList.size() > 0
								|| tagOrgIds != null
								&& tagOrgIds.canShowSelect()) {
							// 群类型选择页
							navToGroupTypeSelect();
						}
					}
				}
			});
		}
		titleEdit = (EditText) findViewById(R.id.edt_conversation_title);
		titleEdit.setSingleLine(true);
		titleEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Trims over-long input in place. Pasting 60 characters leaves the first 50 and
				// shows a toast. The delete calls this watcher again with length 50, which then
				// does nothing.
				int length = s.length();
				if (length > maxTitleLength) {
					Toast.makeText(ConfirmCreatingConversationActivity.this, getString(R.string.conversation_title_limit_tips), Toast.LENGTH_SHORT).show();
					s.delete(maxTitleLength, length);
				}
			}
		});

		descText = (TextView) findViewById(R.id.group_desc_content);
		View descContainer = findViewById(R.id.rl_desc_container);
		// The description row exists only for public groups inside a fixed enterprise. The edited
		// text returns through onActivityResult with request code 2.
		if (enterpriseOrgId > 0 && publicGroup) {
			descContainer.setVisibility(View.VISIBLE);
			descContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ConfirmCreatingConversationActivity.this, GroupDescEditActivity.class);
					intent.putExtra("intent_key_group_desc", groupDesc);
					startActivityForResult(intent, 2);
				}
			});
		} else {
			descContainer.setVisibility(View.GONE);
		}

		this.conversationId = IntentExtras.getStringExtra(getIntent(), "conversation_id");
		this.fromNavigator = getIntent().getStringExtra("im_navigator_from");

		// A missing list becomes an empty one so that the uid loop, the grid adapter and the
		// member count work. The adapter keeps this same list object.
		members = getIntent().getParcelableArrayListExtra("intent_key_mem_list");
		if (null == members) {
			members = new ArrayList<UserIdentityObject>();
		}

		for (UserIdentityObject identityObject : members) {
			uidList.add(Long.valueOf(identityObject.uid));
		}

		// If the passed members lack the creator, the creator is put first in both uidList and
		// members, so the grid and member count include them.
		if (!uidList.contains(UserEngineInterface.getInterfaceImpl().getCurrentUid())) {
			uidList.add(0, UserEngineInterface.getInterfaceImpl().getCurrentUid());
			members.add(0,
					UserIdentityObject
							.getUserIdentityObject(UserEngineInterface.getInterfaceImpl()
									.getCurrentUserProfileExtentionObject()));
		}

		findViewById(R.id.btn_create).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArtifactLocator.getStatistics().ctrlClicked("mainpage_groupchat_create_success_click");
				createConversation2();
				ChatTrackingUtils.trackClick((Conversation) null, "Click_FinishCreate");
			}
		});

		// loadRecommendedType must run before initIconType. For a fixed enterprise it sets
		// selectedOrgId synchronously, and refreshGroupIcon reads that value to find the org logo.
		// The grid is built last, over the completed members list.
		registerReceivers();
		loadRecommendedType();
		initIconType();
		initMemberGrid();
	}

	/**
	 * Listens for two kinds of contact-picker results and for the group-type choice. The
	 * registration is released in onDestroy.
	 */
	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.workapp.choose.people.from.contact");
		filter.addAction("action_select_contact_result");
		filter.addAction("action_group_type_selected");
		LocalBroadcastManager.getInstance(this).registerReceiver(chooseReceiver, filter);
	}

	private BroadcastReceiver chooseReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Picker result: uidList is replaced by choose_user_ids and members by
			// choose_user_identities. A missing or empty id array leaves both unchanged.
			if ("com.workapp.choose.people.from.contact".equals(action)) {
				String identy = intent.getStringExtra("activity_identify");
				if (activityIdentify.equals(identy)) {
					long[] memberArr = intent.getExtras().getLongArray("choose_user_ids");
					if (memberArr != null && memberArr.length > 0) {
						uidList.clear();
						for (long l : memberArr) {
							uidList.add(Long.valueOf(l));
						}

						if (!uidList.contains(UserEngineInterface.getInterfaceImpl().getCurrentUid())) {
							uidList.add(0, UserEngineInterface.getInterfaceImpl().getCurrentUid());
						}

						List<UserIdentityObject> selectedList = intent.getExtras().getParcelableArrayList("choose_user_identities");
						UserIdentityObject currentUserIdentity = UserIdentityObject.getUserIdentityObject(UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject());
						// Uses UserIdentityObject equality to detect the creator before
						// re-inserting them at the front.
						if (!selectedList.contains(currentUserIdentity)) {
							selectedList.add(0, currentUserIdentity);
						}
						members.clear();
						members.addAll(selectedList);
						// Besides redrawing the grid, this re-requests the type recommendation and
						// may regenerate the automatic icon for the new members.
						refreshMemberView();
					}
				}
			} else if ("action_select_contact_result".equals(intent.getAction())) {
				String identy = intent.getStringExtra("activity_identify");
				if (activityIdentify.equals(identy)) {
					ArrayList<UserIdentityObject> selectedList = intent.getParcelableArrayListExtra("key_selected_user_list");
					if (null != selectedList && !selectedList.isEmpty()) {
						List<Long> tempSelectedUids = new ArrayList<Long>();
						for (UserIdentityObject object : selectedList) {
							if (object != null) {
								tempSelectedUids.add(Long.valueOf(object.uid));
							}
						}

						uidList.clear();
						uidList.addAll(tempSelectedUids);

						if (!uidList.contains(UserEngineInterface.getInterfaceImpl().getCurrentUid())) {
							uidList.add(0, UserEngineInterface.getInterfaceImpl().getCurrentUid());
						}

						UserIdentityObject currentUserIdentity = UserIdentityObject.getUserIdentityObject(UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject());
						if (!selectedList.contains(currentUserIdentity)) {
							selectedList.add(0, currentUserIdentity);
						}

						members.clear();
						members.addAll(selectedList);
						refreshMemberView();
					}
				}
			} else if ("action_group_type_selected".equals(intent.getAction())) {
				// An enterprise tag needs an owner org with id above 0. Without one, the choice
				// falls back to a normal group with no org.
				groupTag = intent.getLongExtra("intent_key_conversation_tag", 0);
				if (ConversationUtils.isEnterpriseTag(groupTag)) {
					OrgIdNameObject idNameObject = intent.getParcelableExtra("intent_key_group_org_owner");
					if (idNameObject != null && idNameObject.orgId > 0) {
						orgList.clear();
						selectedOrgId = idNameObject.orgId;
						orgList.add(idNameObject);
					} else {
						selectedOrgId = 0;
						groupTag = 0;
					}
				} else if (ConversationUtils.isTagThirteen(groupTag)) {
					List<OrgIdNameObject> list = intent.getParcelableArrayListExtra("intent_key_group_org_select");
					if (list != null && list.size() > 1) {
						orgList.clear();
						orgList.addAll(list);
					} else {
						selectedOrgId = 0;
						groupTag = 0;
					}
				} else {
					orgList.clear();
					groupTag = 0;
					selectedOrgId = 0;
				}
				// The type text is refreshed first, then the avatar, so an ENTERPRISE icon follows
				// the newly chosen selectedOrgId.
				refreshTypeUi();
				refreshGroupIcon();
			}
		}
	};

	/**
	 * Opens the avatar picker with request code 1. Its result sets groupIconType and groupIcon in
	 * onActivityResult.
	 */
	private void openAvatarSetting(String avatar, boolean userEnterpriseIcon, String enterpriseName, int enterpriseNameSuffixIconResId, String enterpriseIcon) {
		Intent intent = new Intent(this, AvatarSettingActivity.class);
		intent.putExtra("avatar", avatar);
		intent.putExtra("use_enterprise_icon", userEnterpriseIcon);
		intent.putExtra("enterprise_name", enterpriseName);
		intent.putExtra("enterprise_name_suffix_icon_res_id", enterpriseNameSuffixIconResId);
		intent.putExtra("enterprise_icon", enterpriseIcon);
		startActivityForResult(intent, 1);

	}

	/**
	 * A public group in a fixed enterprise starts with the org logo. If the org has no logo,
	 * refreshGroupIcon returns false and the icon reverts to an AUTOMATIC generated one.
	 */
	private void initIconType() {
		if (enterpriseOrgId > 0 && publicGroup) {
			groupIconType = Conversation.GroupIconType.ENTERPRISE.typeValue();
			if (!refreshGroupIcon()) {
				groupIconType = Conversation.GroupIconType.AUTOMATIC.typeValue();
				updateGroupIcon(uidList);
			}
		} else {
			updateGroupIcon(uidList);
		}
	}


	/**
	 * With the default-icon config, groupIcon becomes either an empty string or the first default
	 * media id, with no request. Otherwise the conversation service generates an icon from the
	 * member uids.
	 */
	private void updateGroupIcon(List<Long> uidList) {
		if (IMInterface.getInterfaceImpl().getConfigModel().groupConfig.useDefaultGroupIcon) {
			if (IMInterface.getInterfaceImpl().getConfigModel().groupConfig.useEmptyGroupIcon) {
				groupIcon = "";
			} else {
				groupIcon = DefaultGroupIcons.getFirstMediaId();
			}
			GroupAvatarUtils.setGroupAvatar(groupAvatar, groupIcon);
		} else {
			// Copies the list before cutting it, so the caller's uidList is not modified. For
			// example, 6 uids send only the first 4.
			List<Long> tempUidList = new ArrayList<Long>(uidList);
			if (tempUidList.size() > 4) {
				tempUidList = tempUidList.subList(0, 4);
			}
			IMEngine.getIMService(ConversationService.class).generateGroupIcon(tempUidList, new Callback<String>() {
				@Override
				public void onSuccess(String iconId) {
					// Applied only while the icon type is still AUTOMATIC, so a custom or
					// enterprise icon chosen while the request was pending is not overwritten.
					if (groupIconType == Conversation.GroupIconType.AUTOMATIC.typeValue()) {
						groupIcon = iconId;
						GroupAvatarUtils.setGroupAvatar(groupAvatar, groupIcon);
					}
				}

				@Override
				public void onException(String code, String reason) {
					Log.d(logTag, "code " + code + " reason " + reason);
				}

				@Override
				public void onProgress(String o, int i) {

				}
			});
		}
	}

	/**
	 * A fixed enterprise org sets tag 2 and the org synchronously. Otherwise the tag and orgs come
	 * from an async tag-org query over uidList.
	 */
	private void loadRecommendedType() {
		if (enterpriseOrgId > 0) {
			selectedOrgId = enterpriseOrgId;
			groupTag = 2L;
			refreshTypeUi();
		} else {
			requestSeq++;
			final int seq = requestSeq;

			if (uidList == null) {
				return;
			}

			ServiceHub.getInstance().getContactService().getTagOrgIds(uidList, (DataListener2) ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new DataListener2<GroupTagOrgIdsObject>() {

				@Override
				public void onDataReceived(GroupTagOrgIdsObject idsObject) {
					if (seq == requestSeq) {
						// Each accepted response starts from a normal group with no orgs, so
						// nothing from an earlier member list survives.
						selectedOrgId = 0L;
						orgList.clear();
						groupTag = 0;

						ContactInterface contactInterface = ContactInterface.getInterfaceImpl();
						// For realm users, when the config defaults to cooperative groups and both
						// org lists are non-empty on a non-enterprise result, the tag is forced to
						// 13 so the multi-org branch below handles it.
						if (idsObject != null && contactInterface != null && contactInterface.isRealmUser()
								&& ChatConfig.getInstance().isDefaultCreateCooChat()
								&& !ConversationUtils.isEnterpriseTag(idsObject.tag)
								&& !ListUtils.isNullOrEmpty(idsObject.memberOrgIds)
								&& !ListUtils.isNullOrEmpty(idsObject.ownerOrgIds)) {
							// 默认创建协作群时自己构造tag
							idsObject.tag = 13L;
						}

						tagOrgIds = idsObject;
						if (tagOrgIds != null) {
							groupTag = tagOrgIds.tag;
							// Enterprise: the orgs are the response's innerOrgIds, and the first
							// non-null entry becomes the selected org.
							if (ConversationUtils.isEnterpriseTag(groupTag)) {
								orgList.addAll(tagOrgIds.innerOrgIds);
								if (null != orgList && orgList.size() > 0 && orgList.get(0) != null) {
									selectedOrgId = orgList.get(0).orgId;
								}
							} else if (ConversationUtils.isTagThirteen(groupTag)) {
								if (ConversationUtils.isCooperativeGroupEnabled()) {
									boolean haveValidData = true;
									// Multi-org with the feature on: one owner org is chosen,
									// preferring the one matching the current main org, else the
									// first member org. Then all member orgs follow. Example:
									// owners [A,B], main org B, members [C,D] gives orgList
									// [B,C,D].
									if (tagOrgIds.ownerOrgIds != null && !tagOrgIds.ownerOrgIds.isEmpty()) {
										long orgMain = ChatUtil.getCurrentMainOrgId();
										OrgIdNameObject temp = null;
										for (OrgIdNameObject orgIdNameObject : tagOrgIds.ownerOrgIds) {
											if (orgIdNameObject != null && orgIdNameObject.orgId == orgMain) {
												temp = orgIdNameObject;
												break;
											}
										}
										if (temp == null && tagOrgIds.memberOrgIds != null
												&& !tagOrgIds.memberOrgIds.isEmpty()) {
											temp = tagOrgIds.memberOrgIds.get(0);
										}
										if (temp != null) {
											orgList.add(temp);
										} else {
											haveValidData = false;
										}
									}
									// Without member orgs, or when owners exist but none could be
									// chosen, the group falls back to normal.
									if (haveValidData && tagOrgIds.memberOrgIds != null
											&& !tagOrgIds.memberOrgIds.isEmpty()) {
										orgList.addAll(tagOrgIds.memberOrgIds);
									} else {
										groupTag = 0;
									}
								} else {
									groupTag = 0;
								}

							}
							// Any type that leaves orgList empty becomes a normal group. For
							// example, an enterprise tag with empty innerOrgIds does.
							if (orgList.isEmpty()) {
								groupTag = 0;
							}
						}
						// Called whether or not a result came back, so a null response still shows
						// the normal-group UI.
						refreshTypeUi();
					}
				}

				@Override
				public void onProgress(Object object, int progress) {
				}

				@Override
				public void onException(String code, String reason) {
					Log.d(logTag, "code " + code + " reason " + reason);
					// Failures are only logged; the type UI keeps its previous state.
					TraceLogger2.logError("im", null, TextHelper.concat("recommendGroupType fail code:", code, ", reason:", reason));
				}
			}, DataListener2.class, this));
		}
	}


	/**
	 * Renders one of four states. A fixed enterprise has no arrow, because the type can't change.
	 * A recommended enterprise and a multi-org group show the type icon and an arrow. A normal
	 * group shows an arrow only when something is selectable.
	 */
	private void refreshTypeUi() {
		if (enterpriseOrgId > 0) {
			String orgName = getOrgName(enterpriseOrgId);
			typeText.setText(String.format(getString(R.string.dt_im_conversation_confirm_enterprise_group), orgName));
			tipsText.setVisibility(View.VISIBLE);
			// Public groups get a plain description. Otherwise the description is followed by a
			// tappable help link built by buildLinkText.
			if (publicGroup) {
				tipsText.setText(R.string.dt_create_open_group_enterprise_desc);
			} else {
				tipsText.setText(buildLinkText(String.format(getString(R.string.dt_im_conversation_confirm_enterprise_desc), orgName), getString(R.string.dt_create_group_enterprise_link)));
			}
			//点击H5方法
			tipsText.setMovementMethod(LinkMovementMethod.getInstance());
			enterpriseIcon.setVisibility(View.VISIBLE);
			rightArrow.setVisibility(View.GONE);
			// A resource id of 0 means no icon for that extension, so the previous image is kept.
			int iconResId = ConversationUtils.getIconResByExtension(2L, new HashMap<String, String>());
			if (iconResId != 0) {
				enterpriseIcon.setImageResource(iconResId);
			}
		} else {
			if (ConversationUtils.isEnterpriseTag(groupTag)) {
				String orgName = "";
				if (orgList.size() > 0 && orgList.get(0) != null) {
					orgName = orgList.get(0).orgName;
				}
				typeText.setText(String.format(getString(R.string.dt_im_conversation_confirm_enterprise_group), orgName));
				tipsText.setVisibility(View.VISIBLE);
				tipsText.setText(buildLinkText(String.format(getString(R.string.dt_im_conversation_confirm_enterprise_desc), orgName), getString(R.string.dt_create_group_enterprise_link)));
				//点击H5方法
				tipsText.setMovementMethod(LinkMovementMethod.getInstance());
				enterpriseIcon.setVisibility(View.VISIBLE);
				rightArrow.setVisibility(View.VISIBLE);
				int iconResId = ConversationUtils.getIconResByExtension(2L, new HashMap<String, String>());
				if (iconResId != 0) {
					enterpriseIcon.setImageResource(iconResId);
				}
			} else if (ConversationUtils.isTagThirteen(groupTag)) {
				String orgName = "";
				if (orgList.size() > 0) {
					// Builds the label, then the org names in parentheses, separated by commas.
					// Null entries, entries without a name and repeated org ids are skipped.
					// Example: [1:A, 2:B, 1:A] yields the label followed by (A,B).
					DDStringBuilder stringBuilder = DDStringBuilderProxy.getDDStringBuilder();
					stringBuilder.append(getString(R.string.dt_group_type_cooperative));
					stringBuilder.append("(");
					int position = 0;
					HashSet<Long> duplicateSet = new HashSet<Long>();
					for (OrgIdNameObject idNameObject : orgList) {
						if (idNameObject != null && !TextUtils.isEmpty(idNameObject.orgName)) {
							if (!duplicateSet.contains(idNameObject.orgId)) {
								if (!duplicateSet.isEmpty()) {
									stringBuilder.append(",");
								}
								duplicateSet.add(idNameObject.orgId);
								stringBuilder.append(idNameObject.orgName);
								position++;
							} else {
								position++;
							}
						} else {
							position++;
						}
					}
					stringBuilder.append(")");
					orgName = stringBuilder.toString();
				}
				typeText.setText(orgName);
				tipsText.setVisibility(View.VISIBLE);
				tipsText.setText(getString(R.string.dt_group_cooperative_feature_desc));
				tipsText.setMovementMethod(LinkMovementMethod.getInstance());
				enterpriseIcon.setVisibility(View.VISIBLE);
				rightArrow.setVisibility(View.VISIBLE);
				int iconResId = ConversationUtils.getIconResByExtension(13L, new HashMap<String, String>());
				if (iconResId != 0) {
					enterpriseIcon.setImageResource(iconResId);
				}
			} else {
				tipsText.setVisibility(View.GONE);
				// Same condition as the type row's click handler, so the arrow appears exactly
				// when a tap would open the picker.
				if (orgList.size() > 0 || tagOrgIds != null && tagOrgIds.canShowSelect()) {
					rightArrow.setVisibility(View.VISIBLE);
				} else {
					rightArrow.setVisibility(View.GONE);
				}
				typeText.setText(R.string.dt_im_conversation_confirm_normal_group);
				enterpriseIcon.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns text followed by link, with only the link part clickable and colored. Tapping it
	 * opens helpUrl in the in-app web page.
	 */
	private SpannableStringBuilder buildLinkText(String text, String link) {
		int linkColor = getResources().getColor(R.color.text_color_blue);
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(text);
		ssb.append(link);
		ColoredClickableSpan span = new ColoredClickableSpan(linkColor) {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				bundle.putString("url", helpUrl);
				NavigatorInterface.getInterfaceImpl().nav2WebViewPage(ConfirmCreatingConversationActivity.this, bundle);
			}
		};

		// If the span cannot be set, the stack trace is printed and the text is returned without a
		// link.
		try {
			if (!TextUtils.isEmpty(link)) {
				// The clickable span covers only the appended link text, from text.length() to
				// text.length() + link.length().
				ssb.setSpan(span, text.length(), text.length() + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ssb;
	}

	/**
	 * @return 是否设置群企业图标成功
	 */

	private boolean refreshGroupIcon() {
		// Returns false only in ENTERPRISE mode when the selected org has no logo, in which case
		// the avatar is left unchanged. Every other icon type just shows groupIcon.
		boolean result = true;
		if (groupIconType == Conversation.GroupIconType.ENTERPRISE.typeValue()) {
			ContactInterface contactInterface = ContactInterface.getInterfaceImpl();
			OrgEmployeeExtensionObject employeeExtensionObject =
					contactInterface.getCurrentOrgEmployeeExtension(selectedOrgId);
			if (employeeExtensionObject == null || employeeExtensionObject.orgDetail == null
					|| employeeExtensionObject.orgDetail.logoMediaId == null) {
				result = false;
			} else {
				String url = employeeExtensionObject.orgDetail.logoMediaId;
				GroupAvatarUtils.setGroupAvatar(groupAvatar, url);
			}
		} else {
			GroupAvatarUtils.setGroupAvatar(groupAvatar, groupIcon);
		}

		return result;
	}

	private TextView descText;

	/**
	 * Seven columns of 36dp avatars. The leftover width after 16dp of padding is split into
	 * spacing. Example at density 1 on a 360px screen: 360 - 16 - 252 = 92, and 92 / 7 = 13px. A
	 * non-positive remainder keeps 12dp.
	 */
	private void initMemberGrid() {
		memberGrid = ((GridView) findViewById(R.id.grid_view));
		memberGrid.setNumColumns(7);

		int spacing = ToastUtils5.dp2px(this, 12.0f);

		int screenWidth = ToastUtils5.getScreenWidth(this);
		int middleWidth = screenWidth - ToastUtils5.dp2px(this, 16.0f) - ToastUtils5.dp2px(this, 36.0f) * 7;
		if (middleWidth > 0) {
			spacing = middleWidth / 7;
		}

		memberGrid.setHorizontalSpacing(spacing);

		memberAdapter = new GroupMemberAdapter(members);
		memberGrid.setAdapter(memberAdapter);

		memberGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Plain member avatars (type 0) ignore taps. Type 2, the delete cell, opens the
				// selection-result page, and type 1, the add cell, opens the contact chooser.
				if (memberAdapter == null || memberAdapter.getItemViewType(position) == 0) {
					return;
				}

				ArrayList<UserIdentityObject> userList = new ArrayList<UserIdentityObject>();
				userList.addAll(members);
				UserIdentityObject currentIdentityObject = UserIdentityObject.getUserIdentityObject(UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject());
				// The creator is removed from the list handed to the pickers. Both result paths in
				// chooseReceiver put them back at the front.
				userList.remove(currentIdentityObject);
				if (memberAdapter.getItemViewType(position) == 2) {
					ContactInterface.getInterfaceImpl().nav2SelectDeptAndUserResultActivity(ConfirmCreatingConversationActivity.this, 0, userList.size(), userList, null, activityIdentify);
				} else {
					// With a fixed enterprise the chooser is limited to that org and hides
					// external contacts. The member cap comes from getMemberLimitCount in both
					// branches.
					if (enterpriseOrgId > 0) {
						Bundle bundle = new Bundle();
						bundle.putLong("choose_enterprise_oid", enterpriseOrgId);
						bundle.putBoolean("hide_org_external", true);
						bundle.putInt("choose_mode", 0);
						bundle.putInt("count_limit", ConversationUtils.getMemberLimitCount(null));
						bundle.putString("title", getString(R.string.create_normal_conversation));
						bundle.putString("activity_identify", activityIdentify);
						bundle.putInt("choose_people_action", 0);
						bundle.putParcelableArrayList("seleced_members", userList);
						bundle.putBoolean("can_choose_current_user", false);
						bundle.putBoolean("filter_myself", false);
						ContactInterface.getInterfaceImpl().navToChoosePage(ConfirmCreatingConversationActivity.this, bundle);
					} else {
						ContactInterface.getInterfaceImpl().navToChoosePage(ConfirmCreatingConversationActivity.this, 0,
								ConversationUtils.getMemberLimitCount(null), getString(R.string.create_normal_conversation),
								activityIdentify, 0, userList, false, false);
					}
				}
			}
		});

		memberCountText = (TextView) findViewById(R.id.tv_conversation_mem_count);
		// The count includes the creator, who was added in onCreate.
		memberCountText.setText(getString(R.string.member_count, String.valueOf(members.size())));
	}

	/**
	 * Called after picker results. The adapter shares the members list, so notifying it is enough.
	 * The icon is regenerated only for 4 or fewer uids while it is AUTOMATIC.
	 */
	private void refreshMemberView() {
		if (memberCountText != null) {
			memberCountText.setText(getString(R.string.member_count, String.valueOf(members.size())));
		}
		if (memberAdapter != null) {
			memberAdapter.notifyDataSetChanged();
		}

		loadRecommendedType();
		if (uidList.size() <= 4 && groupIconType == Conversation.GroupIconType.AUTOMATIC.typeValue()) {
			updateGroupIcon(uidList);
		}
	}

	/**
	 * Shows at most 7 cells: member avatars, then an add cell, then a delete cell in the last two
	 * positions.
	 */
	class GroupMemberAdapter extends BaseAdapter {
		private List<UserIdentityObject> items;

		public GroupMemberAdapter(List<UserIdentityObject> data) {
			this.items = data;
		}

		public int getCount() {
			int res = 0;
			if (items != null && items.size() > 0) {
				// Three members give 5 cells: positions 0–2 are avatars, 3 is add, 4 is delete.
				// Ten members give 7 cells, showing only the first 5 avatars. An empty list gives
				// no cells at all.
				if (items.size() + 2 >= 7) {
					res = 7;
				} else {
					res = items.size() + 2;
				}
			}
			return res;
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0L;
		}

		/**
		 * Types are assigned by distance from the end: the last cell is 2 (delete), the one before
		 * is 1 (add), and the rest are 0 (member).
		 */
		public int getItemViewType(int position) {
			int postion2type = 0;
			if (position == getCount() - 1) {
				postion2type = 2;
			} else if (position == getCount() - 2) {
				postion2type = 1;
			}
			return postion2type;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call; convertView is not reused.
			View view = LayoutInflater.from(ConfirmCreatingConversationActivity.this).inflate(R.layout.view_conversation_setting_name, null);

			AvatarImageView tvAvatar = (AvatarImageView) view.findViewById(R.id.tv_avatar);
			switch (getItemViewType(position)) {
				case 0:
					tvAvatar.setAvatar(items.get(position).nick, items.get(position).mediaId);
					tvAvatar.setContentDescription(items.get(position).nick);
					break;
				case 1:
					tvAvatar.setImageResource(R.drawable.search_filter_add_icon);
					tvAvatar.setContentDescription(getString(R.string.add_group_member_operation));
					break;
				case 2:
					tvAvatar.setImageResource(R.drawable.im_conversation_delete_icon);
					tvAvatar.setContentDescription(getString(R.string.dt_accessibility_conversation_member_delete));
					break;
			}

			return view;
		}

	}

	private String getOrgName(long orgId) {
		return UserEngineInterface.getInterfaceImpl().getOrgNameByOrgId(orgId);
	}

	/**
	 * Flow: fetch profiles for uidList, derive message, title, icon, tag and extension from the
	 * current fields, create the conversation, then finish through onConversationCreated. Loading
	 * stays shown until a failure or onConversationCreated dismisses it.
	 */
	private void createConversation2() {
		// The uuid is made once and reused, so pressing create again after a failed attempt sends
		// the same uuid.
		if (FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_fix_bad_net_create_group")) {
			if (TextUtils.isEmpty(createUuid)) {
				createUuid = UUID.randomUUID().toString();
			}
		}

		showLoading();
		ContactInterface cofferContactService = ContactInterface.getInterfaceImpl();
		cofferContactService.getUserProfileList(uidList, (DataListener2) ((EventButler) Doraemon
				.getArtifact("EVENTBUTLER")).newCallback(
				new DataListener2<List<UserProfileObject>>() {

					@Override
					public void onDataReceived(List<UserProfileObject> data) {
						Message message;
						// The system message kind follows the group type: 2 for enterprise, none
						// for the multi-org type, and 3 for a normal group.
						if (ConversationUtils.isEnterpriseTag(groupTag)) {
							message = IMInterface.getInterfaceImpl().buildSystemMessage(data, 2);
						} else if (ConversationUtils.isTagThirteen(groupTag)) {
							message = null;
						} else {
							message = IMInterface.getInterfaceImpl().buildSystemMessage(data, 3);
						}
						String title = titleEdit.getText().toString();
						// A blank or whitespace-only title is replaced by one derived from the
						// member profiles.
						if (TextUtils.isEmpty(title) || TextUtils.isEmpty(title.trim())) {
							title = IMInterface.getInterfaceImpl().getConversationTitleFromUserList(data, false);
						}
						// An icon derived from the profiles takes precedence. groupIcon is used
						// only when that is empty, and it is also sent separately in the
						// GroupIconObject.
						String icon = IMInterface.getInterfaceImpl().getConversationIconFromUserList(data, false);
						if (TextUtils.isEmpty(icon)) {
							icon = groupIcon;
						}
						Map<String, String> ext = new HashMap<String, String>();
						int tag = 0;
						// Enterprise groups send tag 2 with the selected org id under "id". The
						// multi-org type sends tag 0 with a comma-joined "ids" list. If that list
						// is empty, groupTag is reset to 0 so the success path treats the group as
						// normal.
						if (ConversationUtils.isEnterpriseTag(groupTag)) {
							tag = 2;
							ext.put("id", String.valueOf(selectedOrgId));
						} else if (ConversationUtils.isTagThirteen(groupTag)) {
							tag = 0;
							String idsStr = buildOrgIdsParam();
							if (TextUtils.isEmpty(idsStr)) {
								groupTag = 0;
							} else {
								ext.put("ids", buildOrgIdsParam());
							}

						}
						if (!TextUtils.isEmpty(groupDesc)) {
							ext.put("group_desc", groupDesc);
						}

						// Works on a copy of uidList. The creator is appended only if somehow
						// missing.
						List<Long> mixList = new ArrayList<Long>(uidList);
						long currentUid = UserEngineInterface.getInterfaceImpl().getCurrentUid();
						if (!mixList.contains(currentUid)) {
							mixList.add(currentUid);
						}

						int showHistoryType = historyToggle.isChecked() ? 1 : 0;
						CreateConversationParams params = new CreateConversationParams();
						params.setMessage(message);
						params.setOpenIds(mixList);
						params.setTypeMask(2);
						params.setIcon(icon);

						GroupIconObject object = new GroupIconObject();
						object.groupIconType = groupIconType;
						object.groupIcon = groupIcon;
						params.setTag(tag);
						params.setGroupIconObject(object);
						params.setExtension(ext);
						params.setTitle(title);
						params.setShowHistoryType(showHistoryType);
						params.setUuid(createUuid);

						IMEngine.getIMService(ConversationService.class)
								.createConversation(ArtifactLocator.newCallback(new Callback<Conversation>() {

									@Override
									public void onException(String code, String reason) {
										ImLogger.logWithTag(logTag, TextHelper.concat("createConversation exp, code: ", code, ", reason: ", reason));
										ToastUtils5.showErrorToast(code, reason);
										dismissLoading();
										StabilityStatistics.commitFailure(BizType.CREATE_CONVERSATION, code, reason);
									}

									@Override
									public void onProgress(Conversation data, int progress) {

									}

									@Override
									public void onSuccess(final Conversation convObject) {
										// Public enterprise groups also get a group id and are
										// made searchable before navigating. A failure at either
										// step is logged and still ends in onConversationCreated,
										// so the user reaches the new conversation.
										if (publicGroup && ConversationUtils.isEnterpriseTag(groupTag)) {
											convObject.genGroupId(ArtifactLocator.newCallback(new Callback<Long>() {
												@Override
												public void onException(String code, String reason) {
													ImLogger.logWithTag(logTag, TextHelper.concat("genGroupId exp, code: ", code, ", reason: ", reason));
													onConversationCreated(convObject);
												}

												@Override
												public void onProgress(Long data, int progress) {
												}

												@Override
												public void onSuccess(Long data) {
													convObject.updateSearchable(ArtifactLocator.newCallback(new Callback<Void>() {
														@Override
														public void onException(String code, String reason) {
															ImLogger.logWithTag(logTag, TextHelper.concat("updateSearchable exp, code: ", code, ", reason: ", reason));
															onConversationCreated(convObject);
														}

														@Override
														public void onProgress(Void data, int progress) {
														}

														@Override
														public void onSuccess(Void data) {
															onConversationCreated(convObject);
														}
													}, Callback.class, ConfirmCreatingConversationActivity.this), true, true);
												}
											}, Callback.class, ConfirmCreatingConversationActivity.this));
										} else {
											onConversationCreated(convObject);
										}

										// Success is recorded as soon as creation succeeds,
										// without waiting for the group-id and searchable
										// follow-ups.
										StabilityStatistics.commitSuccess(BizType.CREATE_CONVERSATION);
									}
								}, Callback.class, ConfirmCreatingConversationActivity.this), params);
					}

					@Override
					public void onProgress(Object data, int progress) {

					}

					@Override
					public void onException(String code, String reason) {
						ImLogger.logWithTag(logTag, TextHelper.concat("getUserProfileList exp, code: ", code, ", reason: ", reason));
						ToastUtils5.showErrorToast(code, reason);
						dismissLoading();
					}
				}, DataListener2.class, this));
	}

	/**
	 * When this screen was opened from an existing conversation, a forward-record guide message is
	 * sent into the new one. An ActivityLogicInjecter passed in the intent replaces the default
	 * finish-and-open behavior.
	 */
	private void onConversationCreated(Conversation convObject) {
		if (!TextUtils.isEmpty(conversationId)) {
			ChatGuideMessageHelper.getInstance().sendForwardChatRecordGuide(convObject, conversationId);
		}
		dismissLoading();
		Serializable serialInjector = getIntent().getSerializableExtra("intent_on_conversation_create");
		if (serialInjector != null && serialInjector instanceof ActivityLogicInjecter) {
			((ActivityLogicInjecter) serialInjector).doLogic(this, new Object[]{convObject});
		} else {
			finish();
			IMInterface.getInterfaceImpl().navToConversationPage(ConfirmCreatingConversationActivity.this, convObject, true, fromNavigator);
		}
	}

	/**
	 * Joins the distinct non-null org ids with commas and drops the trailing comma. Example: orgs
	 * [5,7,5] give "5,7". An empty orgList returns null.
	 */
	private String buildOrgIdsParam() {
		String idsStr = null;
		if (orgList != null && orgList.size() > 0) {
			DDStringBuilder stringBuilder = DDStringBuilderProxy.getDDStringBuilder();
			HashMap<Long, Long> duplicate = new HashMap<Long, Long>();
			for (OrgIdNameObject idNameObject : orgList) {
				if (idNameObject != null) {
					if (!duplicate.containsKey(idNameObject.orgId)) {
						duplicate.put(idNameObject.orgId, idNameObject.orgId);
						stringBuilder.append(String.valueOf(idNameObject.orgId)).append(",");
					}

				}
			}
			idsStr = stringBuilder.toString();
			if (idsStr.endsWith(",")) {
				idsStr = idsStr.substring(0, idsStr.length() - 1);
			}
		}
		return idsStr;
	}

	/**
	 * Passes the recommendation and the current org to the type page. The user's choice returns as
	 * the action_group_type_selected broadcast, not as an activity result.
	 */
	private void navToGroupTypeSelect() {
		Navigator navigator = ((Navigator) Doraemon.getArtifact("NAVIGATOR"));
		navigator.from(this).to("https://qr.dingtalk.com/group_type_select.html", new IntentRewriter() {
			@Override
			public Intent onIntentRewrite(Intent intent) {
				intent.putExtra("intent_key_group_tag_org_model", tagOrgIds);
				intent.putExtra("org_id", selectedOrgId);
				return intent;
			}
		});
	}

	/**
	 * Only RESULT_OK is handled. Request 1 is the avatar picker and request 2 is the description
	 * editor.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				String avatar = data.getStringExtra("avatar");
				boolean userEnterpriseIcon = data.getBooleanExtra("use_enterprise_icon", false);

				// Choosing the enterprise icon keeps the old groupIcon value and shows the org
				// logo. Otherwise the returned avatar becomes a CUSTOM icon.
				if (userEnterpriseIcon) {
					groupIconType = Conversation.GroupIconType.ENTERPRISE.typeValue();
					refreshGroupIcon();
				} else {
					groupIconType = Conversation.GroupIconType.CUSTOM.typeValue();
					groupIcon = avatar;
					refreshGroupIcon();
				}
			} else if (requestCode == 2) {
				if (data != null) {
					String desc = data.getStringExtra("intent_key_group_desc");
					// An empty description shows the placeholder text and stores "" in groupDesc,
					// so no group_desc extension is sent.
					if (TextUtils.isEmpty(desc)) {
						desc = "";
					}
					if (!TextUtils.isEmpty(desc)) {
						descText.setText(desc);
					} else {
						descText.setText(R.string.dt_conversation_desc_update_desc);
					}
					groupDesc = desc;
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches registerReceivers, so picker broadcasts stop reaching a destroyed screen.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(chooseReceiver);
	}
}
