/*
 * Aggregates shopping conversations under one aggregate conversation whose cid comes from
 * ShoppingConversationHelper. The same helper also supplies candidate filtering, aggregate lookup
 * and both type checks. createConversation builds the aggregate when the base class finds none,
 * and onConversationLoaded restores its scheme extension after loading.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.IMEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShoppingAggregation extends ConversationAggregator {

    private String cid;

    public ShoppingAggregation() {
        cid = ShoppingConversationHelper.getShoppingCid();
    }

    @Override
    protected void createConversation(Callback<Conversation> callBack) {
        HashMap<String, String> extensionMap = new HashMap<>();
        extensionMap.put("scheme", "https://qr.app.example/page/member_messages");
        CreateConversationParams arg = new CreateConversationParams();
        arg.setTitle(null);
        arg.setIcon(null);
        arg.setMessage(null);
        arg.setTypeMask(1);
        arg.setTag(6L);
        arg.setExtension(extensionMap);
        List<Long> openIds = new ArrayList<>();
        openIds.add(411801009L);
        arg.setOpenIds(openIds);
        arg.setForceRpcIfLocalNotExist(true);
        IMEngine.getIMService(ConversationService.class).createConversation(callBack,arg);
    }

    @Override
    protected void onConversationLoaded(Conversation cid, boolean justCreated) {
        // check scheme
        if (cid != null && !TextUtils.equals("https://qr.app.example/page/member_messages", cid.extension("scheme"))) {
            HashMap<String,String> extInfo = new HashMap<>();
            extInfo.put("scheme", "https://qr.app.example/page/member_messages");
            cid.updateExtensionByKeys(extInfo);
        }
    }

    /**
     * Filtering and aggregate lookup are delegated entirely to ShoppingConversationHelper, so
     * their handling of null or empty lists is decided there.
     */
    @Override
    protected List<Conversation> filterCandidates(List<Conversation> conversations) {
        return ShoppingConversationHelper.filterShoppingConversations(conversations);
    }

    @Override
    protected Conversation findAggregation(List<Conversation> conversations) {
        return ShoppingConversationHelper.findShoppingConversation(conversations);
    }

    @Override
    protected String getCid() {
        return cid;
    }

    /**
     * Aggregation is judged by isShoppingPeer, while isCandidate below uses the separate
     * isShoppingConversation check.
     */
    @Override
    public boolean isAggregated(Conversation conversation) {
        return ShoppingConversationHelper.isShoppingPeer(conversation);
    }

    @Override
    public boolean isCandidate(Conversation conversation) {
        return ShoppingConversationHelper.isShoppingConversation(conversation);
    }

    @Override
    protected String getLogTag() {
        return "[ShoppingAggregationManager]";
    }
}
