/*
 * Builds the parameters that address a comment target from a chat message: an object id and
 * numeric type, a container id, an extension, a name, and the message and conversation ids.
 * fromMessage picks a branch by content type and reads the id from a different source in each,
 * such as the message id, a private extension, a space file, an OA report map, a markdown
 * extension or a card. Branches fill only local variables, and the setters at the end copy them
 * into one new model.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.models.dos.oa.OADo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkim.base.model.MarkdownExtendDo;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.Map;

public class CommentParamModel {
  // ---------------------------
  // public
  // ---------------------------
  // 业务对象的id
  public String getObjectId() {
    return objectId;
  }

  public int getObjectType() {
    return objectType;
  }

  // 容器id
  public String getContainerId() {
    return containerId;
  }

  public String getMessageId() {
    return messageId;
  }

  public String getExtension() {
    return extension;
  }

  public String getConversationId() {
    return conversationId;
  }

  public void setObjectId(String objectId) {
    this.objectId = objectId;
  }

  public void setObjectType(int objectType) {
    this.objectType = objectType;
  }

  public void setContainerId(String containerId) {
    this.containerId = containerId;
  }

  public void setMessageId(String messageId) {
    this.messageId = messageId;
  }

  public void setExtension(String extension) {
    this.extension = extension;
  }

  public void setConversationId(String conversationId) {
    this.conversationId = conversationId;
  }

  public String getObjectName() {
    return objectName;
  }

  public void setObjectName(String objectName) {
    this.objectName = objectName;
  }

  // ---------------------------
  // private
  // ---------------------------
  private String objectId = "";
  /**
   * These defaults are what a caller sees when fromMessage returns early. conversationId and
   * objectName then stay null, while the other strings are empty.
   */
  private int objectType = 0;
  private String containerId = "";
  private String messageId = "";
  private String conversationId;
  private String extension = "";
  private String objectName;

  public static CommentParamModel fromMessage(Message message) {
    // Locals start at the same defaults, so an unmatched type, or a branch whose source is
    // missing, still gives objectId "" and objectType 0.
    String objectId = "";
    int objectType = 0;
    String containerId = "";
    String extension = "";
    String objectName = "";

    CommentParamModel paramModel = new CommentParamModel();

    // The model returned here has only field defaults, with no messageId or conversationId.
    if (message == null || message.messageContent() == null) {
      return paramModel;
    }

    int messageType = message.messageContent().type();

    // Branches are tested in order, so the markdown check is reached only for types not listed
    // before it, and type 1600 only when that check is false.
    if (102 == messageType) {
      objectId = String.valueOf(message.messageId());
      objectType = 1;
      if (message.conversation() != null) {
        containerId = message.conversation().conversationId();
      } else {
        // With no conversation the container id becomes null rather than the empty default.
        containerId = null;
      }

      if(message.messageContent() != null && message.messageContent() instanceof MessageContent.LinkedContent) {
        MessageContent.LinkedContent linkedContent = (MessageContent.LinkedContent) message.messageContent();
        if (linkedContent != null) {
          objectName = linkedContent.title();
        }
      }

    } else if (502 == messageType || 500 == messageType
        || 501 == messageType) {

      if (message instanceof DingtalkMessage) {
        DingtalkMessage dMessage = (DingtalkMessage) message;
        // Any other third-party object leaves the locals at their defaults.
        if (!(dMessage.mThirdPartyDo instanceof SpaceDo)) {
          // ignore others
        } else {
          SpaceDo spaceDo = (SpaceDo) dMessage.mThirdPartyDo;
          objectId = spaceDo.fileId;
          objectType = 0;
          containerId = spaceDo.spaceId;
          objectName = spaceDo.fileName;
        }
      }

    } else if (1 == messageType
        || 3 == messageType
        || 252 == messageType) {

      String dingId = message.privateExtension("dingId");
      if (dingId != null) {
        objectId = dingId;
        objectType = 4;
      }

    } else if(300 == messageType || 301 == messageType) {
      // for oa message
      if (message instanceof DingtalkMessage) {
        DingtalkMessage dMessage = (DingtalkMessage) message;
        if (dMessage.mThirdPartyDo instanceof OADo) {
          // Takes the first part of the multi-part content as custom content whose extension map
          // holds the report fields.
          MessageContent.MultiMessageContent multiMessageContent = (MessageContent.MultiMessageContent) dMessage.messageContent();
          MessageContent.CustomMessageContent customMessageContent = (MessageContent.CustomMessageContent) multiMessageContent.contents().get(0);
          Map<String, String> map = customMessageContent.extension();
          // A null or empty map leaves objectId empty and objectType 0. Keys missing from a
          // non-empty map give a null id or extension.
          if (map != null && map.size() != 0) {
            objectId = map.get("reportid");
            extension = map.get("report_extension");
            objectType = 3;
          }
        }
      }

    } else if (MessageUtils.hasMarkdownExtend(message)) {

      MarkdownExtendDo markdownExtendDo = MessageUtils.getMarkdownExtendDo(message);
      if (markdownExtendDo == null) {
        // Returns before messageId and conversationId are set.
        return paramModel;
      }

      // A non-empty report id takes priority and fixes objectType at 3. Otherwise the type comes
      // from oaObjType, with -1 passed to toInt.
      if (!TextUtils.isEmpty(markdownExtendDo.oaReportId)) {
        // 这是日志
        objectId = markdownExtendDo.oaReportId;
        extension = markdownExtendDo.oaReportExtension;
        objectType = 3;
      } else {
        objectId = markdownExtendDo.oaObjId;
        extension = markdownExtendDo.oaObjExtension;
        objectType = NumberParser.toInt(markdownExtendDo.oaObjType, -1);
      }

    } else if (1600 == messageType) {

      if (message.messageContent() instanceof MessageContent.DingCardContent) {
        MessageContent.DingCardContent content =
            (MessageContent.DingCardContent) message.messageContent();
        long dingId = content.dingId();
        // A dingId of zero or less leaves the defaults.
        if (dingId > 0) {
          objectId = String.valueOf(dingId);
          objectType = 4;
        }
      }

    }

    String messageId = String.valueOf(message.messageId());
    String conversationId = "";
    if (message.conversation() != null) {
      // A null conversation id turns into the text "null" through String.valueOf, while a missing
      // conversation keeps "".
      conversationId = String.valueOf(message.conversation().conversationId());
    }

    paramModel.setObjectId(objectId);
    paramModel.setContainerId(containerId);
    paramModel.setExtension(extension);
    paramModel.setMessageId(messageId);
    paramModel.setObjectType(objectType);
    paramModel.setConversationId(conversationId);
    paramModel.setObjectName(objectName);

    return paramModel;
  }
}
