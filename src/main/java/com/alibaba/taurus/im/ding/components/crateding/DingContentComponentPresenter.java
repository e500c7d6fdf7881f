package com.alibaba.taurus.im.ding.components.crateding;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.bundle.foundation.account.mozi.session.UserInfo;
import com.alibaba.dinggov.ui.components.BaseComponentPresenter;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.im.ding.components.crateding.model.DingContentModel;
import com.alibaba.taurus.im.ding.model.DingModel;
import com.alibaba.taurus.im.ding.model.DingSendModel;
import com.alibaba.taurus.im.ding.repository.DingService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import unnamed.ApiCallback;
import unnamed.AttachmentInfo;
import unnamed.AudioAttachment;
import unnamed.ContactRepository;
import unnamed.DingContentComponentVO;
import unnamed.DingContentComponentView;
import unnamed.EncryptManager;
import unnamed.EncryptProvider;
import unnamed.ErrorResult;
import unnamed.ImageAttachment;
import unnamed.LogUtil;
import unnamed.MediaIdUtils;
import unnamed.R;
import unnamed.Router;
import unnamed.ServiceLocator;
import unnamed.SessionManager;
import unnamed.TextAttachment;
import unnamed.ToastUtils5;
import unnamed.ValueHolder2;

/**
 * Builds a ding from the chat message it was started on ("DingSourceMessage"): a text, picture or
 * voice message becomes the ding's body, the message's conversation its source. In a single chat
 * the peer receives it; in a group the sender picks receivers among the members. The ding goes
 * out through the DingService with the notify type picked on the screen ("app" until another is
 * picked), encrypted the way the ding list decrypts it.
 */
public class DingContentComponentPresenter extends BaseComponentPresenter<DingContentComponentView> {
    private static final String TAG = "DingContentComponentPresenter";

    private final CompositeDisposable disposables = new CompositeDisposable();
    private Message sourceMessage;
    private DingContentModel<AttachmentInfo> contentModel;
    private String notifyType = DingModel.DingType.APP_DING;

    @Override
    public void onStart(Bundle extras) {
        sourceMessage = extras == null ? null : (Message) extras.getSerializable("DingSourceMessage");
        if (sourceMessage == null || sourceMessage.messageContent() == null) {
            return;
        }
        contentModel = new DingContentModel<>();
        MessageContent content = sourceMessage.messageContent();
        switch (content.type()) {
            case 1:
                contentModel.content = DingModel.DingContentType.TEXT;
                contentModel.contentVO = new TextAttachment(((MessageContent.TextContent) content).text());
                break;
            case 2:
                MessageContent.ImageContent image = (MessageContent.ImageContent) content;
                contentModel.content = DingModel.DingContentType.IMAGE;
                contentModel.contentVO = new ImageAttachment(MediaIdUtils.toHttpUrl(image.url()), image.getWidth(), image.getHeight());
                break;
            case 3:
                MessageContent.AudioContent audio = (MessageContent.AudioContent) content;
                contentModel.content = DingModel.DingContentType.AUDIO;
                contentModel.contentVO = new AudioAttachment(MediaIdUtils.toHttpUrl(audio.url()), audio.duration());
                break;
            default:
                // No ding body for other contents.
                contentModel = null;
                return;
        }
        Conversation conversation = sourceMessage.conversation();
        boolean single = conversation != null && conversation.type() == Conversation.ConversationType.CHAT;
        contentModel.receiverType = single ? DingContentModel.ReceiverType.SINGLE : DingContentModel.ReceiverType.GROUP;

        DingContentComponentVO vo = new DingContentComponentVO();
        vo.contentModel = contentModel;
        if (getView() != null) {
            getView().bindContent(vo);
        }
        if (single) {
            disposables.add(ContactRepository.fetchStaffsByLongIds(Collections.singletonList(conversation.getPeerId()))
                    .subscribe(this::updateReceivers,
                            e -> LogUtil.logException("DING", TAG, "fetch peer:", e)));
        }
    }

    /** Events the screen passes on: the type picked, the receivers chosen, the send command. */
    public void onEvent(ValueHolder2 event) {
        if (event == null || contentModel == null) {
            return;
        }
        if (TextUtils.equals(event.name, "dingTypeChanged")) {
            notifyType = event.description;
            if (getView() != null) {
                getView().showNotifyType(notifyType);
            }
        } else if (TextUtils.equals(event.name, "dingRecipientsSelectFinish")) {
            updateReceivers((List<Staff>) event.value);
        } else if (TextUtils.equals(event.name, "dingSend")) {
            send();
        }
    }

    /** Opens the member chooser of the message's group; the screen gets its answer (request 1001). */
    public void chooseReceivers() {
        if (getView() == null || contentModel == null || sourceMessage == null || sourceMessage.conversation() == null) {
            return;
        }
        Router.getInstance().build("/ding/select_recipient.html")
                .withString("DingConversationId", sourceMessage.conversation().conversationId())
                .withSerializable("selectedRecipient", new ArrayList<>(contentModel.receivers))
                .navigation((Activity) getView().getContentView().getContext(), 1001);
    }

    private void updateReceivers(List<Staff> staffs) {
        if (staffs != null && getView() != null) {
            getView().updateReceivers(new ArrayList<>(staffs));
        }
    }

    private void send() {
        if (contentModel.receivers.isEmpty()) {
            ToastUtils5.showToast(R.string.ding_choose_receivers);
            return;
        }
        DingService dingService = ServiceLocator.getService(DingService.class);
        if (dingService == null) {
            return;
        }
        DingSendModel ding = new DingSendModel();
        ding.isSent = true;
        ding.creator = currentUser();
        ding.receiverList = new ArrayList<>(contentModel.receivers.size());
        for (Staff staff : contentModel.receivers) {
            ding.receiverList.add(toTarget(staff));
        }
        ding.notifyType = notifyType;
        ding.bodyType = contentModel.content;
        ding.source = new DingModel.Source();
        Conversation conversation = sourceMessage.conversation();
        ding.source.sourceId = conversation == null ? "" : conversation.conversationId();
        ding.source.sourceName = conversation == null ? "" : conversation.title();
        JSONObject ext = new JSONObject();
        ext.put("msgId", String.valueOf(sourceMessage.messageId()));
        ding.source.ext = ext.toJSONString();
        ding.dingBody = encrypt(ding.source.sourceId, body());
        ding.createTime = System.currentTimeMillis();

        if (getView() != null) {
            getView().mount();
        }
        dingService.sendDing(ding, new ApiCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean sent) {
                if (getView() != null) {
                    getView().unmount();
                }
                dispatchEvent(new ValueHolder2("dingSendSuccess"));
            }

            @Override
            public void onFailure(ErrorResult error) {
                if (getView() != null) {
                    getView().unmount();
                }
                ToastUtils5.showToast(error == null ? "" : error.getErrorMsg());
            }
        });
    }

    /** The body as the ding list reads it back for each type. */
    private String body() {
        JSONObject body = new JSONObject();
        AttachmentInfo vo = contentModel.contentVO;
        if (vo instanceof TextAttachment) {
            body.put("text", ((TextAttachment) vo).text);
        } else if (vo instanceof ImageAttachment) {
            ImageAttachment image = (ImageAttachment) vo;
            body.put("mediaId", MediaIdUtils.toMediaIdUrl(image.path));
            body.put("width", image.width);
            body.put("height", image.height);
        } else if (vo instanceof AudioAttachment) {
            AudioAttachment audio = (AudioAttachment) vo;
            body.put("mediaId", MediaIdUtils.toMediaIdUrl(audio.path));
            body.put("duration", audio.duration);
        }
        return body.toJSONString();
    }

    /** With encryption on, Base64 (NO_WRAP) of the body encrypted with the source id. */
    private String encrypt(String sourceId, String body) {
        if (EncryptManager.getInstance().getFeatureProvider() != null
                && EncryptManager.getInstance().getFeatureProvider().isEncryptEnabled()) {
            EncryptProvider provider = ServiceLocator.getService(EncryptProvider.class);
            if (provider != null) {
                return Base64.encodeToString(provider.encryptBytes(sourceId, body.getBytes()), Base64.NO_WRAP);
            }
        }
        return body;
    }

    private static DingModel.Target currentUser() {
        DingModel.Target creator = new DingModel.Target();
        creator.userId = SessionManager.getInstance().getUserId();
        UserInfo user = SessionManager.getInstance().getUserInfo();
        if (user != null) {
            creator.orgId = user.realmId;
            creator.orgName = user.realmName;
            creator.avatar = user.avatar;
        }
        return creator;
    }

    private static DingModel.Target toTarget(Staff staff) {
        DingModel.Target target = new DingModel.Target();
        target.userId = String.valueOf(staff.getAccountId());
        target.userName = staff.getName();
        target.orgId = String.valueOf(staff.getTenantId());
        target.avatar = staff.getAvatar();
        return target;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }
}
