package com.alibaba.android.dingtalkim.activities;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkbase.widgets.views.WrapGridView;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.imtools.ConversationTools;
import com.alibaba.dingtalk.cmailbase.mail.MailInterface;
import com.alibaba.dingtalk.sharebase.ShareReverseInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.laiwang.photokit.browser.PhotoObject;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.GroupIconObject;
import com.alibaba.wukong.im.GroupNickObject;
import com.alibaba.wukong.im.GroupNickService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.selrovel.protocol.media.MediaIdManager;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import unnamed.AppResources11.ColorIds;
import unnamed.AppResources11.StringIds;
import unnamed.AppResources11.ViewIds;
import unnamed.ConversationSettingContract2;
import unnamed.ConversationSettingUtils;
import unnamed.ConversationUtils;
import unnamed.ArtifactLocator;
import unnamed.DingtalkBase;
import unnamed.GroupAvatarUtils;
import unnamed.LogUtils;
import unnamed.MediaIdUtils;
import unnamed.MediaUrlUtils;
import unnamed.Resolver;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;

/**
 * This is the settings screen for a single or group conversation. Sections, options and member
 * info are shown according to the conversation type, config flags and the viewer's role.
 */
public class ConversationSettingsActivity extends ConversationBaseActivity implements View.OnClickListener, ConversationSettingContract2.View2  {
    private static final String TAG = ConversationSettingsActivity.class.getSimpleName();

    private View mBasicSectionView;

    private View mGroupSectionView;

    private View mCommonOptionView;

    private View mGroupOptionView;

    private View mExtraSectionView;

    private View mSingleChatView;

    private View mSingleChatExtraView;

    private View mGroupFeatureView;

    private TextView mGroupFeatureTipView;

    private Button mGroupActionButton;

    private TextView mMemberLimitTipView;

    private TextView mInfoTextView;

    private TextView mDetailTextView;

    private TextView mSummaryTextView;

    private TextView mExtraTextView;

    private View mOptionItemView;

    private View mMoreItemView;

    private TextView mLabelTextView;

    private TextView mTitleView;

    private View mGroupMemberSection;

    private TextView mMemberCountView;

    private TextView mStatusTextView;

    private TextView mHintTextView;

    private View mExtraOptionView;

    private AvatarImageView mGroupAvatarView;

    private WrapGridView mMemberGridView;

    private String mTitle;

    private UserProfileExtensionObject mUserProfileExtension = null;

    private ArrayList<UserProfileObject> mMemberProfiles = new ArrayList<>();

    private HashMap<Long, Boolean> mUidStates = new HashMap<>();

    private boolean mIsOwner = false;

    private boolean mIsStrictGroup = false;

    private long mOrgId = 0L;

    public final int memberColumnCount;

    public final int memberRowCount;

    private Map<Long, View> mFunctionViews;

    private boolean mIsAdmin;

    private View.OnClickListener mEditTitleClickListener;

    private View.OnClickListener mQrCodeClickListener;

    private View.OnClickListener mMailClickListener;

    private View.OnClickListener mInviteClickListener;

    /**
     * The listener is built once, cached, and reused on every later call.
     */
    private View.OnClickListener getEditTitleClickListener() {
        if (mEditTitleClickListener != null) {
            return mEditTitleClickListener;
        } else {
            mEditTitleClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nothing happens until the conversation is loaded.
                    if (ConversationSettingsActivity.this.mDDConversation == null || ConversationSettingsActivity.this.mDDConversation.mConversation == null) {
                        return;
                    }
                    // only the owner or an admin may edit the title when it is restricted
                    if (ConversationSettingsActivity.this.mDDConversation.mConversation.getOnlyOwnerModifiable() && !ConversationSettingsActivity.this.mIsOwner && !ConversationSettingsActivity.this.mIsAdmin) {
                        return;
                    }
                    ConversationSettingUtils.showEditTitleDialog(ConversationSettingsActivity.this, ConversationSettingsActivity.this.mDDConversation.mConversation, ConversationSettingsActivity.this.mOrgId, new ConversationSettingUtils.ResultCallback<Void>() {
                        @Override
                        public void onStart() {
                            ConversationSettingsActivity.this.showProgressDialog(StringIds.updating_conversation_title);
                        }

                        @Override
                        public void onResult(Void result) {
                            // After a title edit, the conversation is loaded again. The screen
                            // then shows the title that was saved rather than the one typed in.
                            IMEngine.getIMService(ConversationService.class).getConversation(((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new Callback<Conversation>() {
                                @Override
                                public void onProgress(Conversation conversation, int i) {
                                    onConversationProgress(conversation, i);
                                }

                                @Override
                                public void onSuccess(Conversation conversation) {
                                    onConversationLoaded(conversation);
                                }

                                private void onConversationProgress(Conversation conversation, int i) {
                                }

                                private void onConversationLoaded(Conversation conversation) {
                                    // A null conversation closes the progress dialog but leaves
                                    // the old title and sends no broadcast.
                                    if (conversation == null) {
                                        ConversationSettingsActivity.this.dismissProgressDialog();
                                        return;
                                    }
                                    ConversationSettingsActivity.this.dismissProgressDialog();
                                    ConversationSettingsActivity.this.mTitle = conversation.title();
                                    ConversationSettingsActivity.this.mTitleView.setText(ConversationSettingsActivity.this.mTitle);
                                    // The changed title is announced with the cid so other screens
                                    // of this conversation can update.
                                    ConversationSettingsActivity.this.sendTitleChangedBroadcast(ConversationSettingsActivity.this.mCid, ConversationSettingsActivity.this.mTitle);
                                }

                                @Override
                                public void onException(String s, String s2) {
                                    ToastUtils5.showToast(ConversationSettingsActivity.this.getString(StringIds.update_title_error));
                                    ConversationSettingsActivity.this.dismissProgressDialog();
                                }
                            }, Callback.class, ConversationSettingsActivity.this), ConversationSettingsActivity.this.mCid);
                        }

                        @Override
                        public void onError(String s, String s2) {
                            ToastUtils5.showToast(ConversationSettingsActivity.this.getString(StringIds.update_title_error));
                            ConversationSettingsActivity.this.dismissProgressDialog();
                        }
                    });
                }
            };
            return mEditTitleClickListener;
        }
    }

    /**
     * Returns null when the wrapper is missing, as well as when it holds no conversation.
     */
    private Conversation getConversation() {
        if (this.mDDConversation == null) {
            return null;
        }
        return this.mDDConversation.mConversation;
    }

    private View.OnClickListener getQrCodeClickListener() {
        if (mQrCodeClickListener != null) {
            return mQrCodeClickListener;
        }
        mQrCodeClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ArtifactLocator.getStatistics().uploadClickPropsWithSpmD("Click_Qrcode_Entrance", ConversationSettingsActivity.this.getSpmProperties());
                ConversationSettingUtils.showConversationQrCode(ConversationSettingsActivity.this, ConversationSettingsActivity.this.mDDConversation.mConversation, ConversationSettingsActivity.this.mCid);
            }
        };
        return mQrCodeClickListener;
    }

    private View.OnClickListener getMailClickListener() {
        if (mMailClickListener != null) {
            return mMailClickListener;
        }
        mMailClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ArtifactLocator.getStatistics().ctrlClicked("chat_setting_mail_click");
                if (ConversationSettingsActivity.this.mDDConversation == null || ConversationSettingsActivity.this.mDDConversation.mConversation == null) {
                    TraceLogger2.logErrorByTag("CMail", "nav2WriteMail fail, conversation is null");
                } else {
                    MailInterface.getInterfaceImpl().nav2WriteMail(ConversationSettingsActivity.this, ConversationSettingsActivity.this.mDDConversation.mConversation);
                }
            }
        };
        return mMailClickListener;
    }

    private View.OnClickListener getInviteClickListener() {
        if (mInviteClickListener != null) {
            return mInviteClickListener;
        }
        mInviteClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                String str;
                long currentUid = DingtalkBase.getInstance().getDDContext().getCurrentUid();
                // The group nick is looked up synchronously on the click thread. A missing record
                // counts as no group nick.
                GroupNickObject groupNickSync = IMEngine.getIMService(GroupNickService.class).getGroupNickSync(ConversationSettingsActivity.this.mCid, currentUid, true);
                if (groupNickSync != null) {
                    str = groupNickSync.getGroupNick();
                } else {
                    str = "";
                }
                String currentNick = UserEngineInterface.getInterfaceImpl().getCurrentNick();
                // nick, followed by the group nick in brackets when there is one
                DDStringBuilder obtainStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
                // For example, the name becomes "nick(groupNick)" when a group nick exists, and
                // just "nick" when it does not.
                obtainStringBuilder.append(currentNick);
                if (!TextUtils.isEmpty(str)) {
                    obtainStringBuilder.append("(").append(str).append(")");
                }
                Resolver newInvitationManager = ShareReverseInterface.getInterfaceImpl().newInvitationManager(ConversationSettingsActivity.this);
                String resolve = newInvitationManager.resolve(obtainStringBuilder.toString());
                // When the invitation manager returns no text, a default text is built from the
                // same name.
                if (TextUtils.isEmpty(resolve)) {
                    resolve = ConversationSettingsActivity.this.getString(StringIds.dt_share_ding_word_popup_view_content, new Object[]{obtainStringBuilder.toString()});
                }
                newInvitationManager.sendInvitation(2, ConversationSettingsActivity.this.mCid, resolve);
            }
        };
        return mInviteClickListener;
    }

    private void sendTitleChangedBroadcast(String str, String str2) {
        // This is a local broadcast, so only receivers in this app process get the cid and new
        // title.
        Intent intent = new Intent("com.workapp.conversation.title.CHANGED");
        intent.putExtra("cid", str);
        intent.putExtra("conversation_title", str2);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void handleConversationChanged(Conversation conversation) {
        // Change events for other conversations, or ones with no id, are ignored.
        if (conversation == null || conversation.conversationId() == null || !conversation.conversationId().equals(this.mCid)) {
            return;
        }
        // Members are reloaded only when the count has changed and the new count is under 7.
        // Larger groups just get the new count text below.
        if (this.mDDConversation != null && this.mDDConversation.mConversation != null && this.mDDConversation.mConversation.totalMembers() != conversation.totalMembers() && conversation.totalMembers() < 7) {
            reloadMembers();
        }
        LogUtils.logWarn(TAG, "member, handleConversationChanged, has " + conversation.totalMembers() + " 人");
        setConversationMemberCount(conversation.totalMembers());
        // Being kicked out or a disbanded group ends the screen through a dialog that cannot be
        // dismissed any other way.
        if (conversation.status() == Conversation.ConversationStatus.KICKOUT) {
            showConversationInvalidDialog(StringIds.conversation_kickoff);
        } else if (conversation.status() == Conversation.ConversationStatus.DISBAND) {
            showConversationInvalidDialog(StringIds.conversation_disband_warning);
        }
    }

    private void setConversationMemberCount(int i) {
        // Both views must be bound before anything is shown. Until then the call does nothing.
        if (this.mMemberCountView == null || this.mMemberLimitTipView == null) {
            return;
        }
        // When the conversation hides its member count, neither the count text nor the limit tip
        // is touched. Whatever they showed before stays on screen.
        if (this.mDDConversation == null || this.mDDConversation.mConversation == null || !ConversationUtils.isMemberCountHidden(this.mDDConversation.mConversation)) {
            LogUtils.logWarn(TAG, "member, setConversationMemberCount, has " + i + " 人");
            this.mMemberCountView.setText(getString(StringIds.member_count, new Object[]{String.valueOf(i)}));
            // The limit falls back to 1000 when there is no conversation or it reports a limit of
            // 0. A count of 1000 then counts as full.
            int i2 = 1000;
            if (this.mDDConversation != null && this.mDDConversation.mConversation != null) {
                i2 = this.mDDConversation.mConversation.getMemberLimit();
            }
            if (i2 == 0) {
                i2 = 1000;
            }
            // the group is full: owner and admins see how to expand it
            if (i == i2 && (this.mIsOwner || this.mIsAdmin)) {
                this.mMemberCountView.setTextColor(getResources().getColor(ColorIds.text_color_red));
                this.mMemberLimitTipView.setVisibility(0);
                // The strict tip is used only for a strict group that is also a department chat.
                // Both formats take the member count and the help link as arguments 0 and 1.
                String format = (!this.mIsStrictGroup || !ConversationUtils.isDeptChat(this.mDDConversation.mConversation)) ? MessageFormat.format(getString(StringIds.and_im_group_member_expand_normal_tip), Integer.valueOf(i), "https://support.example/detailSolution.htm?knowledgeType=1&scene=dd_lt&questionId=201602065877") : MessageFormat.format(getString(StringIds.and_im_group_member_expand_strict_tip), Integer.valueOf(i), "https://support.example/detailSolution.htm?knowledgeType=1&scene=dd_lt&questionId=201602065877");
                // The tip is HTML. It is turned into spans so setupLinkSpans can work on its
                // links, and LinkMovementMethod is set so those links respond to taps.
                Spanned fromHtml = Html.fromHtml(format);
                SpannableString spannableString = new SpannableString(fromHtml);
                setupLinkSpans(spannableString, this.mMemberLimitTipView);
                this.mMemberLimitTipView.setText(spannableString);
                this.mMemberLimitTipView.setMovementMethod(LinkMovementMethod.getInstance());
                return;
            }
            // A group that is not full, or a viewer who is neither owner nor admin, gets the hint
            // colour and no tip. This also resets a view that was marked full earlier.
            this.mMemberCountView.setTextColor(getResources().getColor(ColorIds.text_color_hint));
            this.mMemberLimitTipView.setVisibility(8);
        }
    }

    private void showConversationInvalidDialog(int i) {
        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(this);
        // The only way out is the positive button. It removes the conversation locally, then opens
        // the home page.
        builder.setTitle(StringIds.tip).setMessage(i).setCancelable(false).setPositiveButton(StringIds.sure, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i2) {
                if (ConversationSettingsActivity.this.mDDConversation != null && ConversationSettingsActivity.this.mDDConversation.mConversation != null) {
                    ConversationSettingsActivity.this.mDDConversation.mConversation.remove();
                }
                NavigatorInterface.getInterfaceImpl().nav2HomePage(ConversationSettingsActivity.this, null);
            }
        });
        // Touches outside the dialog are blocked as well, so the button stays the only exit.
        builder.show().setCanceledOnTouchOutside(false);
    }

    private void showExtraSection() {
        this.mExtraSectionView.setVisibility(0);
    }

    private void hideExtraSection() {
        this.mExtraSectionView.setVisibility(8);
    }

    private void updateSectionsByType() {
        // Group conversations show the member and group sections. Single chats show the
        // single-chat views instead.
        if (isGroupConversation()) {
            this.mBasicSectionView.setVisibility(0);
            this.mSingleChatView.setVisibility(8);
            this.mSingleChatExtraView.setVisibility(8);
            // The group action button is hidden under the strict org setting.
            if (isStrictOrgSetting(false)) {
                this.mGroupActionButton.setVisibility(8);
            } else {
                this.mGroupActionButton.setVisibility(0);
            }
            this.mGroupMemberSection.setVisibility(0);
            this.mGroupSectionView.setVisibility(0);
            updateGroupOptionVisibility(true);
            findViewById(ViewIds.divider_group_header_line).setVisibility(0);
            findViewById(ViewIds.ll_content_footer_line).setVisibility(0);
        } else {
            this.mSingleChatView.setVisibility(0);
            this.mSingleChatExtraView.setVisibility(0);
            this.mGroupMemberSection.setVisibility(8);
            this.mBasicSectionView.setVisibility(0);
            this.mGroupSectionView.setVisibility(8);
            updateGroupOptionVisibility(false);
            // The announce function is dropped from the function views for single chats.
            this.mFunctionViews.remove(Long.valueOf(ViewIds.item_conversation_function_announce));
            findViewById(ViewIds.divider_group_header_line).setVisibility(8);
            // With no conversation loaded, the footer line is shown.
            if (this.mDDConversation == null || this.mDDConversation.mConversation == null) {
                findViewById(ViewIds.ll_content_footer_line).setVisibility(0);
            } else if (ConversationUtils.getUidFromCid(this.mDDConversation.mConversation.conversationId()) == UserEngineInterface.getInterfaceImpl().getCurrentUid()) {
                // chat with oneself
                findViewById(ViewIds.ll_content_footer_line).setVisibility(8);
            } else {
                // The footer line is hidden only when the conversation's uid is the current user's
                // own.
                findViewById(ViewIds.ll_content_footer_line).setVisibility(0);
            }
        }
        // The common and extra options depend only on config, not on the conversation type.
        updateCommonOptionVisibility();
        updateExtraOptionVisibility();
    }

    private void updateGroupOptionVisibility(boolean visible) {
        // Group options need both a group conversation and the config flag.
        boolean shown = visible && IMInterface.getInterfaceImpl().getConfigModel().settingConfig.groupOptionEnabled;
        this.mGroupOptionView.setVisibility(shown ? 0 : 8);
    }

    private void updateCommonOptionVisibility() {
        this.mCommonOptionView.setVisibility(IMInterface.getInterfaceImpl().getConfigModel().settingConfig.commonOptionEnabled ? 0 : 8);
    }

    private void updateExtraOptionVisibility() {
        this.mExtraOptionView.setVisibility(IMInterface.getInterfaceImpl().getConfigModel().extraOptionEnabled ? 0 : 8);
    }

    /**
     * Nothing changes until the conversation is loaded.
     */
    private void updateGroupFeatureEntry() {
        if (this.mDDConversation != null && this.mDDConversation.mConversation != null) {
            if (!IMInterface.getInterfaceImpl().getConfigModel().settingConfig.groupFeatureEnabled) {
                this.mGroupFeatureView.setVisibility(8);
                this.mGroupFeatureTipView.setVisibility(8);
            } else if (ConversationUtils.isGroupFeatureHidden(this.mDDConversation.mConversation)) {
                this.mGroupFeatureView.setVisibility(8);
            } else {
                // Alpha and clickability are reset first, because an earlier call may have dimmed
                // and disabled the view.
                this.mGroupFeatureView.setVisibility(0);
                this.mGroupFeatureView.setAlpha(1.0f);
                this.mGroupFeatureView.setClickable(true);
                this.mGroupFeatureTipView.setVisibility(8);
                if (isGroupConversation() && !ConversationUtils.isGroupFeatureExcluded(this.mDDConversation.mConversation)) {
                    this.mGroupFeatureView.setVisibility(0);
                    // shown but disabled, with a tip
                    if (isOrgGroupConversation() && ConversationUtils.isRealNameGroup(this.mDDConversation.mConversation)) {
                        // Real-name org groups keep the entry visible but dimmed and not
                        // clickable, with the tip shown.
                        this.mGroupFeatureView.setAlpha(0.4f);
                        this.mGroupFeatureView.setClickable(false);
                        this.mGroupFeatureTipView.setVisibility(0);
                    }
                } else {
                    // Non-group or excluded conversations hide the entry.
                    this.mGroupFeatureView.setVisibility(8);
                }
            }
        }
    }

    public boolean isGroupConversation() {
        // Type 2 marks a group conversation. A missing conversation counts as not a group.
        return this.mDDConversation != null && this.mDDConversation.mConversation != null && 2 == this.mDDConversation.mConversation.type();
    }

    public boolean isOrgGroupConversation() {
        return this.mDDConversation != null && ConversationUtils.isEnterpriseGroup(this.mDDConversation.mConversation);
    }

    public boolean isCSpaceConversation() {
        // A conversation counts as CSpace when its extension has any value under "newCSpaceIdIM".
        return this.mDDConversation != null && this.mDDConversation.mConversation != null && this.mDDConversation.mConversation.extension() != null && this.mDDConversation.mConversation.extension().get("newCSpaceIdIM") != null;
    }

    private void previewImage(String str) {
        PhotoObject[] photoObjectArr = new PhotoObject[1];
        PhotoObject photoObject = new PhotoObject();
        // A media id is turned into an http URL before it is checked. Invalid URLs open no
        // preview.
        if (MediaIdManager.isMediaIdUri(str)) {
            str = MediaIdUtils.toHttpUrl(str);
        }
        photoObject.url = str;
        photoObjectArr[0] = photoObject;
        if (MediaUrlUtils.isValidUrl(photoObject.url)) {
            PhotoUIInterface.getInterfaceImpl().nav2PicPreviewPage(this, photoObjectArr, null, false, null);
        }
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        // Only a successful result (-1) for request 1 is handled. Its "avatar" extra is the new
        // icon, and "use_enterprise_icon" picks the icon type.
        if (i2 == -1 && i == 1) {
            final String stringExtra = intent.getStringExtra("avatar");
            final boolean booleanExtra = intent.getBooleanExtra("use_enterprise_icon", false);
            if (this.mDDConversation != null && this.mDDConversation.mConversation != null) {
                showLoading();
                // A system message about the avatar change is built first. It is then passed to
                // updateGroupIcon, so the icon update waits until the message is ready.
                ConversationTools.getInstance().buildSystemMessageAsync(this.mCid, this.mOrgId, UserEngineInterface.getInterfaceImpl().getCurrentUid(), null, ConversationTools.BuildPurpose.changeGroupAvatar, new Callback<Message>() {
                    @Override
                    public void onProgress(Message message, int i3) {
                        onMessageProgress(message, i3);
                    }

                    @Override
                    public void onSuccess(Message message) {
                        onMessageReady(message);
                    }

                    private void onMessageProgress(Message message, int i3) {
                    }

                    private void onMessageReady(Message message) {
                        Conversation.GroupIconType groupIconType;
                        if (booleanExtra) {
                            groupIconType = Conversation.GroupIconType.ENTERPRISE;
                        } else {
                            groupIconType = Conversation.GroupIconType.CUSTOM;
                        }
                        ConversationSettingsActivity.this.mDDConversation.mConversation.updateGroupIcon(groupIconType, stringExtra, message, new Callback<GroupIconObject>() {
                            @Override
                            public void onProgress(GroupIconObject groupIconObject, int i3) {
                                onGroupIconProgress(groupIconObject, i3);
                            }

                            @Override
                            public void onSuccess(GroupIconObject groupIconObject) {
                                onGroupIconUpdated(groupIconObject);
                            }

                            private void onGroupIconProgress(GroupIconObject groupIconObject, int i3) {
                            }

                            private void onGroupIconUpdated(GroupIconObject groupIconObject) {
                                ConversationSettingsActivity.this.hideLoading();
                                // The avatar view changes only when the update returns an icon
                                // object. A null result just ends the loading state.
                                if (groupIconObject != null) {
                                    GroupAvatarUtils.setGroupAvatar(ConversationSettingsActivity.this.mGroupAvatarView, stringExtra);
                                }
                            }

                            @Override
                            public void onException(String s, String s2) {
                                ConversationSettingsActivity.this.hideLoading();
                                ToastUtils5.showError(s, s2);
                            }
                        });
                    }

                    @Override
                    public void onException(String s, String s2) {
                        ConversationSettingsActivity.this.hideLoading();
                        ToastUtils5.showError(s, s2);
                    }
                });
            }
            // The extension keys are written straight away, without waiting for the icon update.
            // This step runs whether that update later succeeds or fails.
            HashMap hashMap = new HashMap();
            hashMap.put("icon", stringExtra);
            // The flag is stored as the string "1" or "0", not as a boolean.
            hashMap.put("use_enterprise_icon", booleanExtra ? "1" : "0");
            if (this.mDDConversation != null && this.mDDConversation.mConversation != null) {
                this.mDDConversation.mConversation.updateExtensionByKeys(hashMap, null);
            }
        }
    }

    // orders profiles by the position of their uid in the given list; nulls first
    public class UidOrderComparator implements Comparator {
        private List<Long> uidOrder;

        public UidOrderComparator(List<Long> list) {
            this.uidOrder = list;
        }

        @Override
        public int compare(Object o, Object o1) {
            return compareByUidOrder((UserProfileObject) o, (UserProfileObject) o1);
        }

        public int compareByUidOrder(UserProfileObject userProfileObject, UserProfileObject userProfileObject2) {
            if (userProfileObject == null && userProfileObject2 == null) {
                return 0;
            }
            if (userProfileObject == null && userProfileObject2 != null) {
                return -1;
            }
            if (userProfileObject != null && userProfileObject2 == null) {
                return 1;
            }
            // Without an order list, all non-null profiles compare as equal, so a stable sort
            // keeps their input order.
            if (this.uidOrder == null) {
                return 0;
            }
            // Uids missing from the order list get index -1, so they sort before every listed uid.
            // For the order [5, 9, 3], uid 9 against uid 3 gives 1 - 2 = -1. Two unlisted uids
            // compare as equal.
            return this.uidOrder.indexOf(Long.valueOf(userProfileObject.uid)) - this.uidOrder.indexOf(Long.valueOf(userProfileObject2.uid));
        }
    }
}
