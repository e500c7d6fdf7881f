/*
 * Builds the display data and system messages for IM group conversations and drives member add and
 * remove calls. A group's icon is kept as a string, either "uids:" followed by semicolon-separated
 * ids or "$:" followed by a JSON array of uid, nick and media id. parseUsers and buildIconString
 * convert between that string and lists of UserProfileObject, and the add, remove and refresh
 * methods rewrite a conversation's icon through them. The asynchronous message builders chain
 * callbacks in a fixed order: look up the conversation, resolve the sender's display name, resolve
 * up to four member names one at a time, then build the message. The only shared state is the
 * lazily created singleton and the application context it holds.
 */
package com.alibaba.android.dingtalkim.imtools;

import unnamed.ImUtils;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.NameInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts.NAME_SCHEME;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts.NAME_SCHEME_CATEGORY;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.idl.im.models.AttachmentExtensionModel;
import com.alibaba.wukong.idl.im.models.AttachmentNickModel;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.selrovel.protocol.media.MediaIdManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CorpUser;
import unnamed.ConversationUtils;
import unnamed.DataListener2;
import unnamed.DingtalkBase;
import unnamed.HashUtils3;
import unnamed.ImLogger;
import unnamed.JsonUtils;
import unnamed.MediaIdUtils;
import unnamed.NumberParser;
import unnamed.R;
import unnamed.TextHelper;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;

public class ConversationTools {
    /**
     * Created on the first getInstance call and reused for every later call; nothing resets it.
     */
    private static ConversationTools instance = null;
    /**
     * Caps the names written by buildTitle and the selected users written by buildIconString at
     * four each.
     */
    private final int maxIconSize = 4;
    /**
     * buildTitle cuts longer titles to this many characters, even in the middle of a name.
     */
    private final int maxTitleLength = 60;
    /**
     * Used as the String.format pattern in buildTitle; "%s" returns the title text unchanged, so
     * "A,B" stays "A,B".
     */
    final String format = "%s";
    /**
     * Marks an icon string whose body is a semicolon-separated list of numeric uids.
     */
    final String uidsPrefix = "uids:";
    /**
     * Marks an icon string whose body is a JSON array; buildIconString always writes this form.
     */
    final String jsonPrefix = "$:";
    Context context;
    private ConversationTools() {
        // The application context comes from DingtalkBase, so the singleton holds no reference to
        // any Activity.
        context = DingtalkBase.getInstance().getApplication().getApplicationContext();
    }
    public static ConversationTools getInstance() {

        // Lazy creation with no locking: the first caller constructs the instance.
        if(instance == null ) {
            instance = new ConversationTools();
        }
        return instance;
    }

    /**
     * 输入新群名,并构建消息体
     * newTitle为新群名
     * senderNick为发送者昵称
     */
    public Message buildTitleChangeMessage(String newTitle,String senderNick) {
        // The list order is the order handed to the template: the sender nick first, then the new
        // title.
        List<String> params = new ArrayList<String>();
        params.add(senderNick);
        params.add(newTitle);
        // The template code comes from BuildPurpose.titleChange, so this message uses the same
        // template key as every other titleChange message.
        return IMEngine.getIMService(MessageBuilder.class).buildTextMessage(null,BuildPurpose.titleChange.getTemplateCode(), params);
    }

    /**
     * Joins nicks into a group title. When supportSuffix is set, the current user's nick comes
     * first. Null entries and entries without a nick are skipped. Example: [A, B, C] with
     * supportSuffix false gives "A,B,C". Returns null only when the list itself is null.
     */
    public String buildTitle(List<UserProfileObject> mSelectedUserList, boolean supportSuffix) {
        if (mSelectedUserList != null) {
            DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
            int index = 0;
            if(supportSuffix) {
                // The current user's nick carries its own trailing comma and does not count toward
                // the four-name cap.
                sb.append(UserEngineInterface.getInterfaceImpl().getCurrentNick() + ",");
            }
            for (UserProfileObject item : mSelectedUserList) {
                if (item == null || item.nick == null) {
                    continue;
                }
                sb.append(item.nick);
                // index counts only nicks that were actually appended, not list positions.
                index++;
                // On the fourth appended nick the and_so_on string is added and the loop stops, so
                // no comma follows it. For example, six users give "A,B,C,D" followed by that
                // string.
                if(index==maxIconSize) {
                    sb.append(DingtalkBase.getInstance().getApplication().getString(R.string.and_so_on));
                    break;
                }
                if(index<mSelectedUserList.size()){
                    sb.append(",");
                }
            }
            String title = sb.toString();
            // Truncation runs after the and_so_on suffix is added, so a long title can lose the
            // suffix entirely.
            if(title.length()>maxTitleLength) {
                title = title.substring(0, maxTitleLength);
            }
            return String.format(format,title);
        }
        return null;
    }
    /**
     * Decodes an icon string into profile objects. Returns an empty list, never null, when the
     * string is empty or has neither prefix.
     */
    public List<UserProfileObject> parseUsers(String icon) {
        List<UserProfileObject> userList = new ArrayList<UserProfileObject>();
        if(!TextUtils.isEmpty(icon) && (icon.startsWith(uidsPrefix) || icon.startsWith(jsonPrefix))){
            if(icon.startsWith(uidsPrefix)){
                // indexOf(":") finds the colon of either prefix, because neither prefix has an
                // earlier colon. Everything after it is the body.
                int index = icon.indexOf(":");
                // Example: "uids:11;22" splits into "11" and "22" and yields two profiles.
                String[] uids = icon.substring(index + 1).split(";");
                for (String uid : uids){
                    UserProfileObject userProfileObject = new UserProfileObject();
                    // Only uid is filled in this form; nick and avatarMediaId stay at their
                    // defaults.
                    userProfileObject.uid = NumberParser.parseLong(uid);
                    userList.add(userProfileObject);
                }
            }else if(icon.startsWith(jsonPrefix)){
                int index = icon.indexOf(":");
                // The body must be a JSON array of objects, the format buildIconString writes
                // after "$:".
                String jsonArray = icon.substring(index + 1);
                JSONArray array;
                try {
                    array = new JSONArray(jsonArray);
                    for(int i=0;i<array.length();i++){
                        JSONObject jsonObject = array.getJSONObject(i);
                        UserProfileObject userProfileObject = new UserProfileObject();
                        // Each key is optional, and a missing key leaves that field at its
                        // default. uId is read as a string because buildIconString stores it as a
                        // string ("" + uid).
                        if (jsonObject.has("uId")){
                            userProfileObject.uid = NumberParser.parseLong(jsonObject.getString("uId"));
                        }
                        if (jsonObject.has("nick")){
                            userProfileObject.nick = jsonObject.getString("nick");
                        }
                        if (jsonObject.has("mediaId")){
                            userProfileObject.avatarMediaId = jsonObject.getString("mediaId");
                        }
                        userList.add(userProfileObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return userList;
    }

    /**
     * 构建 "$:" 加 JSON 数组(uId、nick、mediaId)形式的头像字符串
     */
    public String buildIconString(List<UserProfileObject> mSelectedUserList, boolean needAddMe) {
        String result = null;
        if(IMInterface.getInterfaceImpl().getConfigModel().conversationConfig.disableIconString){
            result = "";
            return result;
        }
        if (mSelectedUserList != null) {
            DDStringBuilder uids = DDStringBuilderProxy.getDDStringBuilder();
            uids.append(jsonPrefix);
            int maxCount = maxIconSize;
            // maxCount is min(4, list size); with needAddMe the array can hold five entries, the
            // current user plus four.
            maxCount = maxCount <= mSelectedUserList.size() ? maxCount : mSelectedUserList.size();
            try {
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject = new JSONObject();

                // The current user's entry is placed first in the array, so parseUsers later reads
                // it back as the first profile.
                if(needAddMe) {
                    jsonObject.put("uId", "" + UserEngineInterface.getInterfaceImpl().getCurrentUid());
                    jsonObject.put("nick", UserEngineInterface.getInterfaceImpl().getCurrentNick());
                    String currentMediaId = UserEngineInterface.getInterfaceImpl().getCurrentMediaId();

                    // A value that is already a media-id URI is stored as it is. Any other value
                    // is converted by MediaIdUtils.toMediaIdUrl.
                    if(MediaIdManager.isMediaIdUri(currentMediaId)){
                        jsonObject.put("mediaId", currentMediaId);
                    }else{
                        try {
                            currentMediaId = MediaIdUtils.toMediaIdUrl(currentMediaId);
                            jsonObject.put("mediaId", currentMediaId);
                        } catch (Exception e) {
                            // With org.json, putting a null value removes the key. An avatar that
                            // cannot be converted therefore leaves no "mediaId" key, and
                            // parseUsers reads it back as a null avatarMediaId.
                            jsonObject.put("mediaId", null);
                        }
                    }
                    jsonArray.put(jsonObject);
                }

                // Only the first maxCount positions are read, and null entries there are skipped
                // without reaching further. [null, A, B, C, D] therefore writes only A, B and C.
                for (int i=0; i<maxCount; ++i) {
                    if(mSelectedUserList.get(i) != null){
                        jsonObject = new JSONObject();
                        // Each entry's uid is written as a JSON string, for example
                        // {"uId":"42","nick":"A","mediaId":...}.
                        jsonObject.put("uId", "" + mSelectedUserList.get(i).uid);
                        jsonObject.put("nick", mSelectedUserList.get(i).nick);
                        String mediaId = mSelectedUserList.get(i).avatarMediaId;
                        if(MediaIdManager.isMediaIdUri(mediaId)){
                            jsonObject.put("mediaId", mediaId);
                        }else{
                            try {
                                mediaId = MediaIdUtils.toMediaIdUrl(mediaId);
                                jsonObject.put("mediaId", mediaId);
                            } catch (Exception e) {
                                jsonObject.put("mediaId", null);
                            }
                        }
                        jsonArray.put(jsonObject);
                    }
                }
                // Output example: $:[{"uId":"1","nick":"A"}] when the avatar could not be
                // converted.
                uids.append(jsonArray.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            result = uids.toString();
        }
        return result;
    }

    /**
     * 更新头像
     */
    public void addIconMembers(Conversation conversation, List<Long> uids, boolean neednotify) {
        if(conversation == null || uids == null || uids.size() == 0){
            return;
        }
        // Existing icon users come first, so new members reach the icon only while fewer than four
        // were already listed.
        List<UserProfileObject> mSelectedUserList = parseUsers(conversation.icon());

        // The tag value 2 is compared as given. For such conversations an icon that already has
        // four or more users is left untouched.
        if(conversation.tag() == 2 && mSelectedUserList.size() >= 4){
            return;
        }

        for (Long uid : uids){
            // Only profiles already in the local contact cache are used; uids missing from the
            // cache are skipped.
            UserProfileObject userProfileObject = ContactInterface.getInterfaceImpl().getUserProfileFromCache(uid);
            // The <= 4 test lets the list grow to five, but buildIconString writes at most four of
            // them.
            if(userProfileObject != null && mSelectedUserList.size() <= 4){
                mSelectedUserList.add(userProfileObject);
            }
        }

        String uidsStr = buildIconString(mSelectedUserList, false);
        if(!TextUtils.isEmpty(uidsStr) && neednotify){
            conversation.updateIcon(uidsStr, null, null);
        }
    }
    /**
     * 更新头像
     */
    public void removeIconMembers(Conversation conversation,List<UserProfileObject> mUserList,List<Long> uids,boolean needNotifyServer) {
        if (conversation == null || uids == null || uids.size() == 0) {
            return;
        }
        List<UserProfileObject> mSelectedUserList = parseUsers(conversation.icon());
        Iterator<UserProfileObject> iterator = mSelectedUserList.iterator();
        while (iterator.hasNext()) {
            UserProfileObject item = iterator.next();
            // uid is boxed to Long here, so contains compares by value against the List<Long>.
            if (uids.contains(item.uid)) {
                iterator.remove();
            }
        }

        // A top-up happens only when fewer than four users remain and a candidate list was given.
        if(mSelectedUserList.size()<4 && mUserList!=null && mUserList.size()>0){
            // exceptUids is built before any additions. A duplicate inside mUserList is therefore
            // caught only by the later contains check on uids, not by this list.
            List<Long> exceptUids = new ArrayList<Long>();
            for(UserProfileObject item : mSelectedUserList){
                exceptUids.add(item.uid);
            }
            for(UserProfileObject item : mUserList){
                if(!exceptUids.contains(item.uid) && !uids.contains(item.uid)){
                    mSelectedUserList.add(item);
                    // The list can reach five before the break; for example, two remaining users
                    // plus six candidates stop at five. buildIconString still writes only four.
                    if(mSelectedUserList.size()>4){
                        break;
                    }
                }
            }
        }

        if(needNotifyServer)
        {
            String uidsStr = buildIconString(mSelectedUserList,false);
            conversation.updateIcon(uidsStr,null,null);
        }
    }
    /**
     * 更新头像
     */
    public void refreshIconMembers(Conversation conversation, List<Long> uids, boolean needNotifyServer) {
        if(conversation == null || uids == null || uids.size() == 0){
            return;
        }
        final List<UserProfileObject> mSelectedUserList = parseUsers(conversation.icon());

        // The final copies let the anonymous listMembers callback read these values after this
        // method has returned.
        final boolean finalNeedNotifyServer = needNotifyServer;
        final Iterator<UserProfileObject> iterator = mSelectedUserList.iterator();
        while (iterator.hasNext()){
            UserProfileObject item = iterator.next() ;
            if(uids.contains(item.uid)){
                iterator.remove();
            }
        }

        if(conversation.type() == Conversation.ConversationType.GROUP){
            // With four or more users left there is no member fetch; the reduced list is written
            // straight away on the branch further down.
            if(mSelectedUserList.size()<4){
                final Conversation finalConversation = conversation;
                // The member fetch is asynchronous, so the icon update happens later inside the
                // callback, not before this method returns.
                IMEngine.getIMService(ConversationService.class).listMembers(new Callback<List<Member>>(){
                    @Override
                    public void onSuccess(List<Member> data) {
                        if(data != null){
                            // 识别群主ID
                            List<Long> memberUids = new ArrayList<Long>();
                            long masterUid = 0;
                            for (Member member : data){
                                if(member.roleType() == Member.RoleType.MASTER){
                                    masterUid = member.user().openId();
                                }else{
                                    memberUids.add(member.user().openId());
                                }
                            }
                            // masterUid stays 0 when no MASTER member was returned, and then no
                            // entry is inserted at the front.
                            if(masterUid != 0){
                                memberUids.add(0, masterUid);
                            }

                            // Users still in the icon are excluded so a member is not listed
                            // twice.
                            List<Long> exceptUids = new ArrayList<Long>();
                            for(UserProfileObject userProfileObject : mSelectedUserList){
                                exceptUids.add(userProfileObject.uid);
                            }
                            for(int i=0;i<memberUids.size();i++){
                                // Candidates are resolved only from the local contact cache;
                                // members without a cached profile are skipped.
                                UserProfileObject userProfileObject = ContactInterface.getInterfaceImpl().getUserProfileFromCache(memberUids.get(i));
                                // The <= 4 guard allows up to five entries, of which
                                // buildIconString encodes four.
                                if(userProfileObject!=null && !exceptUids.contains(userProfileObject.uid) && mSelectedUserList.size()<=4){
                                    mSelectedUserList.add(userProfileObject);
                                }
                            }
                            if(finalNeedNotifyServer)
                            {
                                String uidsStr = buildIconString(mSelectedUserList,false);
                                finalConversation.updateIcon(uidsStr, null, null);
                            }
                        }
                    }

                    @Override
                    public void onProgress(List<Member> data, int progress) {

                    }

                    @Override
                    public void onException(String code, String reason) {
                        // If the member fetch fails, the icon is still rewritten with the reduced
                        // list, so removed users disappear from the icon even without a refill.
                        if (finalNeedNotifyServer) {
                            String uidsStr = buildIconString(mSelectedUserList, false);
                            finalConversation.updateIcon(uidsStr, null, null);
                        }
                    }
                }, conversation.conversationId(), 0, 4);
            }else if(finalNeedNotifyServer){
                String uidsStr = buildIconString(mSelectedUserList,false);
                conversation.updateIcon(uidsStr,null,null);
            }
        }
    }

    /**
     * Joins nicks with commas for system message text. Returns null for a null list. index counts
     * list positions, including skipped null entries, unlike buildTitle.
     */
    public String joinNicks(List<UserProfileObject> users) {
        if (users != null) {
            DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
            int index = 0;
            for (UserProfileObject item : users) {
                index++;
                if (item == null || item.nick == null) {
                    continue;
                }
                sb.append(item.nick);
                // When the fifth position holds a nick, the and_so_on string follows it and the
                // loop stops. For example, [A..F] gives "A,B,C,D,E" followed by that string.
                if(index==5) {
                    sb.append(DingtalkBase.getInstance().getApplication().getString(R.string.and_so_on));
                    break;
                }
                if(index<users.size()){
                    sb.append(",");
                }
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * 输入群成员,并构建消息体
     */
    public Message buildSystemMessage(List<UserProfileObject> users, BuildPurpose type) {

        Message message = null;
        List<String> params = new ArrayList<String>();
        // A null user list returns null before any message is built, but only for the two
        // member-change purposes.
        if (type == BuildPurpose.addMembers) {
            if (users == null) {
                return message;
            }
            params.add(UserEngineInterface.getInterfaceImpl().getCurrentNick());
            params.add(joinNicks(users));
        }  else if (type == BuildPurpose.removeMembers) {
            if (users == null) {
                return message;
            }
            params.add(UserEngineInterface.getInterfaceImpl().getCurrentNick());
            params.add(joinNicks(users));
        }else if(type == BuildPurpose.createEnterprise){
            params.add(UserEngineInterface.getInterfaceImpl().getCurrentNick());
        }else if(type == BuildPurpose.create){
            params.add(UserEngineInterface.getInterfaceImpl().getCurrentNick());
        }else if(type == BuildPurpose.quit){
            params.add(UserEngineInterface.getInterfaceImpl().getCurrentNick());
        }else if(type == BuildPurpose.transmitConversation){
            params.add(UserEngineInterface.getInterfaceImpl().getCurrentNick());
        }else if(type == BuildPurpose.addGroupAvatar) {
            params.add(UserEngineInterface.getInterfaceImpl().getCurrentNick());
        }else if(type == BuildPurpose.removeGroupAvatar) {
            params.add(UserEngineInterface.getInterfaceImpl().getCurrentNick());
        }else if(type == BuildPurpose.changeGroupAvatar) {
            params.add(UserEngineInterface.getInterfaceImpl().getCurrentNick());
        }
        // The template code from the enum selects the text template, and params fill it in list
        // order.
        message = IMEngine.getIMService(MessageBuilder.class).buildTextMessage(null,type.getTemplateCode(), params);
        // Marking the creator as SYSTEM is what distinguishes this message from a user-sent text
        // with the same content.
        IMEngine.getIMService(MessageBuilder.class).appendAttributes(message, Message.CreatorType.SYSTEM);
        return message;
    }

    /**
     * Convenience form of appendNamesWithUids that collects only display names: no markdown
     * builder and no nick map.
     */
    public void appendNames(final int index, final StringBuilder sb, final String cid, final long conversationId, final List<UserProfileObject> users, final NAME_SCHEME nameScheme, final Callback<Void> callback) {
        appendNamesWithUids(index,sb,null,cid,conversationId,users,null,nameScheme,callback);
    }

    /**
     * Appends display names of users[index..3] to sb, and "^uid " tokens to sb1, one user per
     * asynchronous name lookup. Each lookup's callback calls this method again with index + 1. The
     * chain ends with callback.onSuccess(null) after the last user or at index 4, and with
     * onException on the first lookup failure.
     */
    public void appendNamesWithUids(final int index, final StringBuilder sb, final StringBuilder sb1, final String cid, final long conversationId, final List<UserProfileObject> users, final Map<String,AttachmentNickModel> attachmentNickModelMap,final NAME_SCHEME nameScheme, final Callback<Void> callback) {
        if (users == null || users.size() == 0) {
            if(callback!=null){
                callback.onSuccess(null);
            }
            return;
        }
        // An index past the end is also how the chain finishes normally, after the last user has
        // been handled.
        if (index < 0 || index >= users.size()) {
            if(callback!=null){
                callback.onSuccess(null);
            }
            return;
        }
        // At most four names (indices 0 to 3) are resolved. From six users, sb gets four names, a
        // trailing ", " and then the and_so_on string.
        if (index >= 4) {
            final String nicks = DingtalkBase.getInstance().getApplication().getString(R.string.and_so_on);
            if(sb!=null){
                sb.append(nicks);
            }
            if(sb1!=null){
                sb1.append(nicks);
            }
            if(callback!=null){
                callback.onSuccess(null);
            }
            return;
        }
        // 找到对应的人员
        UserProfileObject user = users.get(index);
        // A null entry ends the whole chain as success, so users after it are not appended.
        if (user == null) {
            if(callback!=null){
                callback.onSuccess(null);
            }
            return;
        }
        final long uid = user.uid;
        // The lookup uses the given cid, conversationId and name scheme, so the same uid can
        // resolve to different names in different conversations.
        NameInterface.getInterfaceImpl().getNameToShow(cid, conversationId, uid,nameScheme, new Callback<CorpUser>() {
            @Override
            public void onSuccess(CorpUser nameWrapper) {
                // 生成最终的昵称
                if(nameWrapper!=null && nameWrapper.hasName()){

                    if(sb!=null){
                        sb.append(nameWrapper.getName());
                    }
                    if(sb1!=null){
                        // Example: users with uids 1 and 2 produce sb1 "^1 , ^2 " while sb gets
                        // "Alice, Bob".
                        sb1.append(TextHelper.concat("^",String.valueOf(uid)," "));
                    }

                    // The separator is decided by list position, so no ", " follows the last user
                    // in the list.
                    if(index<users.size()-1){
                        if(sb!=null){
                            sb.append(", ");
                        }
                        if(sb1!=null){
                            sb1.append(", ");
                        }
                    }
                    // The nick map is keyed by the uid as a string, the same key used for the
                    // sender in fillSenderParams.
                    if(attachmentNickModelMap!=null){
                        AttachmentNickModel attachmentNickModel = new AttachmentNickModel();
                        attachmentNickModel.setNick(nameWrapper.getName());
                        attachmentNickModelMap.put(String.valueOf(uid), attachmentNickModel);
                    }
                }

                // Recursing only from inside onSuccess keeps the names in list order, because the
                // next lookup starts only after the previous one returns.
                appendNamesWithUids(index + 1, sb, sb1, cid, conversationId, users,attachmentNickModelMap ,nameScheme, callback);
            }

            @Override
            public void onProgress(CorpUser data, int progress) {

            }

            @Override
            public void onException(String code, String reason) {
                if(callback!=null){
                    callback.onException(code, reason);
                }
            }
        });
    }
    /**
     * Fills params with the sender's display name and, for member add and remove, the joined
     * member names. It also fills markDownParams with the matching "^uid " tokens and records
     * nicks in attachmentNickModelMap. The conversation is fetched first only to pick the
     * system-message name scheme. The callback receives the sender's name.
     */
    private void fillSenderParams(final String cid, final long orgId, final long uid,final List<String> params,final List<String> markDownParams,final List<UserProfileObject> users,final Map<String,AttachmentNickModel> attachmentNickModelMap, final BuildPurpose buildPurpose, final Callback<String> callback){
        IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation data) {
                // The same scheme is reused for the member names below, so the sender and the
                // members are named consistently.
                final NAME_SCHEME nameScheme = ConversationUtils.getNameScheme(data, NAME_SCHEME_CATEGORY.SYSTEM_MSG);
                // orgId is passed in the conversationId position of getNameToShow, the same way
                // callers pass it to appendNamesWithUids.
                NameInterface.getInterfaceImpl().getNameToShow(cid, orgId, uid, nameScheme, new Callback<CorpUser>() {

                    @Override
                    public void onSuccess(final CorpUser nameWrapper) {
                        if (nameWrapper != null && nameWrapper.hasName()) {
                            // The sender name must be added before the member names: the resulting
                            // order is params = [sender, members] and markDownParams = [^sender ,
                            // members' tokens].
                            params.add(nameWrapper.getName());
                            if(markDownParams!=null){
                                markDownParams.add(TextHelper.concat("^", String.valueOf(uid), " "));
                            }
                            if(attachmentNickModelMap!=null){
                                AttachmentNickModel attachmentNickModel = new AttachmentNickModel();
                                attachmentNickModel.setNick(nameWrapper.getName());
                                attachmentNickModelMap.put(String.valueOf(uid), attachmentNickModel);
                            }
                            // Only the two member-change purposes need a second parameter; every
                            // other purpose completes with the sender name alone.
                            if (buildPurpose ==  BuildPurpose.addMembers|| buildPurpose == BuildPurpose.removeMembers) {
                                final StringBuilder sb = new StringBuilder();
                                final StringBuilder sb1 = new StringBuilder();
                                appendNamesWithUids(0, sb, sb1, cid, orgId, users,attachmentNickModelMap, nameScheme, new Callback<Void>() {

                                    @Override
                                    public void onSuccess(Void data) {
                                        // The joined names are added only after the whole
                                        // per-member chain finishes, so they always land after the
                                        // sender name.
                                        params.add(sb.toString());
                                        markDownParams.add(sb1.toString());
                                        if (callback != null) {
                                            callback.onSuccess(nameWrapper.getName());
                                        }
                                    }


                                    @Override
                                    public void onProgress(Void data, int progress) {

                                    }

                                    @Override
                                    public void onException(String code, String reason) {
                                        if (callback != null) {
                                            callback.onException(code, reason);
                                        }
                                    }
                                });
                            } else {
                                if (callback != null) {
                                    callback.onSuccess(nameWrapper.getName());
                                }
                            }
                        } else if (callback != null) {
                            // A lookup that returns no name is reported as error "-1" with the
                            // unknown_error text instead of building a message with a missing
                            // sender.
                            callback.onException("-1", DingtalkBase.getInstance().getApplication().getString(R.string.unknown_error));
                        }
                    }

                    @Override
                    public void onProgress(CorpUser data, int progress) {

                    }

                    @Override
                    public void onException(String code, String reason) {
                        if (callback != null) {
                            callback.onException(code, reason);
                        }
                    }
                });
            }

            @Override
            public void onProgress(Conversation data, int progress){}

            @Override
            public void onException(String code, String reason) {
                if (callback != null) {
                    callback.onException(code, reason);
                }
            }
        }, cid);
    }


    /**
     * 异步方式构建系统消息
     *
     * @param uid      发送者 uid
     */
    public void buildSystemMessageAsync(final String cid, final long conversationId,final long uid, final List<UserProfileObject> users, final BuildPurpose type,
                                        final Callback<Message> callback) {

        if(type == BuildPurpose.addMembers || type == BuildPurpose.removeMembers) {
            if (users == null) {
                if(callback!=null){
                    callback.onSuccess(null);
                }
                return;
            }
        }

        // Filled by fillSenderParams and appendNamesWithUids, then attached to the addMembers
        // message so uids can be mapped back to nicks.
        final Map<String,AttachmentNickModel> attachmentNickModelMap = new HashMap<String, AttachmentNickModel>();

        final List<String> params = new ArrayList<String>();
        final List<String> markDownParams = new ArrayList<String>();

        // A new list holding the same profile objects, so changes to the caller's list during the
        // asynchronous chain don't change which users are named.
        final List<UserProfileObject> deepCopyUsers = new ArrayList<UserProfileObject>();
        if (users != null) {
            deepCopyUsers.addAll(users);
        }

        fillSenderParams(cid, conversationId, uid, params, markDownParams, deepCopyUsers,attachmentNickModelMap, type, new Callback<String>() {
            @Override
            public void onSuccess(final String senderName) {
                MessageBuilder messageBuilder = IMEngine.getIMService(MessageBuilder.class);
                Message message;
                switch (type) {
                    // An addMembers message is built with two template extensions: "title" uses
                    // the plain params and "markdown" uses the "^uid " tokens. Both share the same
                    // nick map.
                    case addMembers:
                        Map<String, AttachmentExtensionModel> extension = new HashMap<String, AttachmentExtensionModel>();
                        AttachmentExtensionModel enhancedExtensionObject = new AttachmentExtensionModel();
                        enhancedExtensionObject.setTemplateId("im_add_member");
                        enhancedExtensionObject.setTemplateData(params);
                        extension.put("title", enhancedExtensionObject);

                        AttachmentExtensionModel enhancedExtensionMarkdownObject = new AttachmentExtensionModel();
                        enhancedExtensionMarkdownObject.setTemplateId("im_add_member_markdown");
                        enhancedExtensionMarkdownObject.setTemplateData(markDownParams);
                        extension.put("markdown", enhancedExtensionMarkdownObject);

                        message = messageBuilder.buildRobotMarkdownIconExMessage(null, null, null, attachmentNickModelMap, extension);
                        break ;
                    default:
                        // Every other purpose becomes a plain template text message filled from
                        // params.
                        message = messageBuilder.buildTextMessage(null, type.getTemplateCode(), params);
                        break;
                }
                messageBuilder.appendAttributes(message, Message.CreatorType.SYSTEM);
                // The resolved sender name is attached explicitly because the message content
                // itself carries only template data.
                messageBuilder.appendSenderName(message, senderName);
                callback.onSuccess(message);
            }

            @Override
            public void onProgress(String data, int progress) {

            }

            @Override
            public void onException(String code, String reason) {
                callback.onException(code, reason);
            }
        });
    }

    /**
     * 异步输入群成员,并构建消息体
     */
    public void buildSystemMessagesAsync(final String cid, final long conversationId, final long ownerUid, final List<UserProfileObject> selectedUsers, final BuildPurpose purpose,
                                         final Callback<List<Message>> callback) {
        if (TextUtils.isEmpty(cid)) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }
        // 参数错误
        if (purpose == BuildPurpose.addMembers || purpose == BuildPurpose.removeMembers) {
            if (selectedUsers == null || selectedUsers.isEmpty()) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
                return;
            }
        }

        final Map<String, AttachmentNickModel> attachmentNickModelMap = new HashMap<String, AttachmentNickModel>();
        final List<String> params = new ArrayList<String>();
        final List<String> markDownParams = new ArrayList<String>();

        final List<UserProfileObject> deepCopyUsers = new ArrayList<UserProfileObject>();
        if (selectedUsers != null && !selectedUsers.isEmpty()) {
            deepCopyUsers.addAll(selectedUsers);
        }

        // Null profiles are skipped, so userIdList can be shorter than deepCopyUsers.
        final List<Long> userIdList = new ArrayList<Long>(deepCopyUsers.size());
        if(!deepCopyUsers.isEmpty()){
            for(UserProfileObject userProfileObject : deepCopyUsers){
                if(userProfileObject != null){
                    userIdList.add(userProfileObject.uid);
                }
            }
        }


        fillSenderParams(cid, conversationId, ownerUid, params, markDownParams, deepCopyUsers, attachmentNickModelMap, purpose, new Callback<String>() {
            @Override
            public void onSuccess(final String senderName) {
                final  List<Message>  resultList = new ArrayList<Message>();
                Message message = null;
                MessageBuilder messageBuilder = IMEngine.getIMService(MessageBuilder.class) ;
                switch (purpose) {

                    case addMembers:

                        Map<String, AttachmentExtensionModel> extension = new HashMap<String, AttachmentExtensionModel>();
                        AttachmentExtensionModel enhancedExtensionObject = new AttachmentExtensionModel();
                        enhancedExtensionObject.setTemplateId("im_add_member");
                        enhancedExtensionObject.setTemplateData(params);
                        extension.put("title", enhancedExtensionObject);

                        AttachmentExtensionModel enhancedExtensionMarkdownObject = new AttachmentExtensionModel();
                        enhancedExtensionMarkdownObject.setTemplateId("im_add_member_markdown");
                        enhancedExtensionMarkdownObject.setTemplateData(markDownParams);
                        extension.put("markdown", enhancedExtensionMarkdownObject);

                        message = messageBuilder.buildRobotMarkdownIconExMessage(null, null, null, attachmentNickModelMap, extension);
                        messageBuilder.appendAttributes(message, Message.CreatorType.SYSTEM);
                        messageBuilder.appendSenderName(message, senderName);

                        //排除当前用户
                        List<Long> excludeUidList = new ArrayList<Long>();
                        // The current user is excluded from the first message because that user
                        // receives the second message instead.
                        excludeUidList.add(UserEngineInterface.getInterfaceImpl().getCurrentUid());

                        messageBuilder.setMessageExcludeReceivers(message,excludeUidList);
                        resultList.add(message) ;

                        // 仅发给当前用户的消息，附带被添加成员的 uid 列表及其 md5
                        Map<String, AttachmentExtensionModel> enhancedExtensionForRecall = new HashMap<String, AttachmentExtensionModel>();
                        AttachmentExtensionModel enhancedExtensionObjectForRecall = new AttachmentExtensionModel();
                        enhancedExtensionObjectForRecall.setTemplateId("im_add_member");
                        enhancedExtensionObjectForRecall.setTemplateData(params);
                        enhancedExtensionForRecall.put("title", enhancedExtensionObjectForRecall);

                        AttachmentExtensionModel enhancedExtensionMarkDownForRecall = new AttachmentExtensionModel();
                        enhancedExtensionMarkDownForRecall.setTemplateId("im_add_member_markdown");
                        enhancedExtensionMarkDownForRecall.setTemplateData(markDownParams);
                        enhancedExtensionForRecall.put("markdown", enhancedExtensionMarkDownForRecall);

                        // The flag keeps the second message from being built when serialization
                        // threw, even if userListJSONString had somehow been set.
                        String userListJSONString = null;
                        boolean exceptionWhenConvertToString = false;
                        try {
                            userListJSONString = JsonUtils.toJsonString(userIdList);
                        } catch (Exception e) {
                            TraceLogger2.logError("im", null, TextHelper.concat("[ConversationTools]buildSystemMessageV2Async exception:", e.toString()));
                            e.printStackTrace();
                            exceptionWhenConvertToString = true;
                        }
                        if (!exceptionWhenConvertToString && !TextUtils.isEmpty(userListJSONString)) {
                            // The hash of the JSON uid list is used both as a key in the message
                            // extension and as the last template parameter, so the template can
                            // refer to the stored list.
                            String keyString = HashUtils3.md5OfString(userListJSONString);
                            final Map<String, String> extensionForRecall = new HashMap<String, String>();
                            extensionForRecall.put(keyString, userListJSONString);
                            // md_ver is stored as the string "3".
                            extensionForRecall.put("md_ver", String.valueOf(3));

                            AttachmentExtensionModel enhancedExtensionObjectREcall = new AttachmentExtensionModel();
                            enhancedExtensionObjectREcall.setTemplateId("im_add_member_markdown_recall");
                            List<String> finalParams = new ArrayList<String>();
                            if (markDownParams != null && !markDownParams.isEmpty()) {
                                finalParams.addAll(markDownParams);
                            }
                            // Template data is the markdown tokens followed by the hash key, for
                            // example ["^1 ", "^2 , ^3 ", key].
                            finalParams.add(keyString);
                            enhancedExtensionObjectREcall.setTemplateData(finalParams);
                            enhancedExtensionForRecall.put("new_markdown", enhancedExtensionObjectREcall);
                            // Unlike the first message, this one also passes the string map
                            // holding the uid list and md_ver.
                            message = messageBuilder.buildRobotMarkdownIconExMessage(null, null, extensionForRecall, attachmentNickModelMap, enhancedExtensionForRecall);
                            messageBuilder.appendAttributes(message, Message.CreatorType.SYSTEM);
                            messageBuilder.appendSenderName(message, senderName);

                            //消息接收者  只有当前用户收到
                            List<Long> reciList = new ArrayList<Long>();
                            reciList.add(UserEngineInterface.getInterfaceImpl().getCurrentUid());
                            // Setting an explicit receiver list of only the current user makes
                            // this message private to the user who added the members.
                            messageBuilder.setMessageReceivers(message, reciList);

                            resultList.add(message);
                        }

                        break ;

                    default:
                        message = messageBuilder.buildTextMessage(null, purpose.getTemplateCode(), params);
                        messageBuilder.appendAttributes(message, Message.CreatorType.SYSTEM);
                        messageBuilder.appendSenderName(message, senderName);
                        resultList.add(message) ;
                        break;
                }
                // The list has one message for any purpose other than addMembers. For addMembers
                // it has two, or one when the uid list could not be serialized.
                callback.onSuccess(resultList);
            }

            @Override
            public void onProgress(String data, int progress) {

            }

            @Override
            public void onException(String code, String reason) {
                callback.onException(code, reason);
            }
        });
    }


    /**
     * Maps each system-message purpose to the template code passed to MessageBuilder, as the text
     * template code or inside extensions.
     */
    public enum BuildPurpose {
        addMembers("im_add_member"), removeMembers("im_rm_member"), createEnterprise("im_start_secured_chat"), create("im_start_chat"),quit("im_quit_group"),
        titleChange("im_update_group_title"),
        transmitConversation("im_group_owner_changed"),
        addGroupAvatar("conv_add_group_avatar"),
        removeGroupAvatar("conv_remove_group_avatar"),
        changeGroupAvatar("conv_change_group_avatar"),
        groupBanOpen("group_ban_open"),
        groupBanClose("group_ban_close");

        private String mTemplateCode;

        BuildPurpose(String code) {
            mTemplateCode = code;
        }

        public String getTemplateCode() {
            return mTemplateCode;
        }
    }

    /**
     * Removes userIdList from conversation cid after building a removeMembers system message that
     * names them, with the current user as sender. Nothing happens at all when callback is null.
     * Every failure is reported through callback.
     */
    public void removeConversationMembers(final List<Long> userIdList,final String cid,final long orgId,final Callback<List<Long>> callback) {
        if (callback == null) {
            return ;
        }
        // 参数判断
        if (userIdList == null || userIdList.isEmpty()) {
            TraceLogger2.logError("im", null, "removeConversationMembers error, userIdList is null or empty");
            callback.onException("-1", DingtalkBase.getInstance().getApplication().getString(R.string.unknown_error));
            return ;
        }
        //cid为空
        if (TextUtils.isEmpty(cid)) {
            TraceLogger2.logError("im", null, "removeConversationMembers error, cid is empty");
            callback.onException("-1", DingtalkBase.getInstance().getApplication().getString(R.string.unknown_error));
            return ;
        }

        ContactInterface.getInterfaceImpl().getUserProfileList(userIdList, new DataListener2() {
            @Override
            public void onDataReceived(Object data) {
                // The listener delivers an untyped Object, which is cast to the profile list
                // without a check.
                final List<UserProfileObject> userProfileObjects = (List<UserProfileObject>) data;
                if(userProfileObjects==null||userProfileObjects.isEmpty()){
                    TraceLogger2.logError("im", null, "removeConversationMembers getUserProfileList result empty");
                    callback.onException("-1", DingtalkBase.getInstance().getApplication().getString(R.string.unknown_error));
                }else{
                    // Building the message and removing the members run in a Runnable started
                    // through ToastUtils5.createThread under the name
                    // im-removeConversationMembers.
                    ToastUtils5.createThread("im-removeConversationMembers").start(new Runnable() {
                        @Override
                        public void run() {

                            // The current user is the sender, so the message reads as that user
                            // removing the listed members.
                            ConversationTools.getInstance().buildSystemMessageAsync(cid, orgId, UserEngineInterface.getInterfaceImpl().getCurrentUid(), userProfileObjects, BuildPurpose.removeMembers, new Callback<Message>() {

                                @Override
                                public void onSuccess(final Message message) {
                                    IMEngine.getIMService(ConversationService.class).removeMembers(new Callback<List<Long>>() {

                                        @Override
                                        public void onException(String code, String reason) {
                                            if (callback != null) {
                                                callback.onException(code, reason);
                                            }
                                        }

                                        @Override
                                        public void onSuccess(List<Long> data) {
                                            if (callback != null) {
                                                callback.onSuccess(data);
                                            }
                                        }
                                        @Override
                                        public void onProgress(List<Long> data, int progress) {
                                        }
                                    }, cid, message, ImUtils.toLongArray(userIdList));
                                }

                                @Override
                                public void onProgress(Message message, int progress) {

                                }

                                @Override
                                public void onException(String code, String reason) {
                                    if (callback != null) {
                                        callback.onException(code, reason);
                                    }
                                }
                            });
                        }
                    });
                }

            }

            @Override
            public void onProgress(Object data, int progress) {

            }

            @Override
            public void onException(String code, String reason) {
                if (callback != null) {
                    callback.onException(code, reason);
                }
            }
        });

    }

    /**
     * 添加成员
     */
    public void addConversationMembers(final String cid, final long orgId,final long currentUserId, final int joinReason, final List<UserProfileObject> userProfileObjectList, final Callback<List<Long>> callback) {
        if (callback == null) {
            return;
        }
        //cid为空
        if (TextUtils.isEmpty(cid)) {
            ImLogger.logWithTag(null, "ConversationTools addMembers incorrect params");
            callback.onException("-1", DingtalkBase.getInstance().getApplication().getResources().getString(R.string.unknown_error));
            return;
        }

        // 参数判断
        if (userProfileObjectList == null || userProfileObjectList.isEmpty()) {
            ImLogger.logWithTag(null, "ConversationTools addMembers incorrect params");
            callback.onException("-1", DingtalkBase.getInstance().getApplication().getResources().getString(R.string.unknown_error));
            return ;
        }



        // Null profiles are left out of the id list sent to the service.
        final List<Long> userIdList = new ArrayList<Long>();
        for(UserProfileObject userProfileObject : userProfileObjectList){
            if(userProfileObject != null){
                userIdList.add(userProfileObject.uid);
            }
        }

        // The switch picks the two-message path with addMembersV2. Only that path sends joinReason
        // to the service.
        boolean needUp03 = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_enable_add_member_recall");
        if(needUp03){
            getInstance().buildSystemMessagesAsync(cid, orgId,currentUserId,userProfileObjectList, BuildPurpose.addMembers, new Callback<List<Message>>() {
                @Override
                public void onException(String code, String reason) {
                    callback.onException(code, reason);
                    ImLogger.logWithTag(null, TextHelper.concat("ConversationTools buildSystemMessageV2Async failed, code=", code, ", reason=", reason));
                }

                @Override
                public void onSuccess(final List<Message> messages) {
                    // Both built messages go to the service together with the ids, so the group
                    // message and the private one are sent as one request.
                    IMEngine.getIMService(ConversationService.class).addMembersV2(callback, cid, joinReason, messages, ImUtils.toLongArray(userIdList));
                }

                @Override
                public void onProgress(List<Message> messages, int progress) {
                }
            });
        }else{
            getInstance().buildSystemMessageAsync(cid, orgId,currentUserId,userProfileObjectList, BuildPurpose.addMembers, new Callback<Message>() {
                @Override
                public void onException(String code, String reason) {
                    callback.onException(code, reason);
                    ImLogger.logWithTag(null, TextHelper.concat("ConversationTools buildSystemMessageAsync failed, code=", code, ", reason=", reason));
                }

                @Override
                public void onSuccess(final Message message) {
                    // The single-message path calls addMembers, which takes no joinReason.
                    IMEngine.getIMService(ConversationService.class).addMembers(callback, cid, message, ImUtils.toLongArray(userIdList));
                }
                @Override
                public void onProgress(Message message, int progress) {
                }
            });
        }
    }

    /**
     * Logs the error and shows a toast. Codes are matched as strings. "130000" shows a fixed
     * resource message. "140000" shows the returned reason text. Any other code passes both code
     * and reason to ToastUtils5.
     */
    public void showAddMembersException(String code, String reason) {
        ImLogger.logWithTag(null, TextHelper.concat("ConversationTools showAddMembersException failed, code=", code, ", reason=", reason));
        if ("130000".equals(code)) {
            ToastUtils5.showToast(R.string.conversation_only_owner_modify_error);
        } else if ("140000".equals(code)) {
            ToastUtils5.showToast(reason);
        } else {
            ToastUtils5.showToast(code, reason);
        }
    }
}
