/*
 * Declares the red-packet, wallet and Alipay operations as a component in which each operation has
 * a neutral default. Navigation, pick and send calls do nothing, and most queries return null or
 * false. Each asynchronous request reports failure at once through its listener's onException,
 * with an empty code and an empty message. Callers get an instance through getInterfaceImpl, so
 * the object they work with is whatever InterfaceFactory produces for this class. The class
 * declares no fields, so its calls need no particular order.
 */
package com.almeto.android.dingtalk.redpackets.base;

import android.app.Activity;
import android.os.Bundle;

import com.almeto.android.dingtalk.redpackets.base.models.FestivalRedPacketsEntrance;
import com.almeto.android.dingtalk.redpackets.base.models.FestivalRedPacketsResource;
import com.almeto.android.dingtalk.redpackets.base.models.LuckyTimeRedPacketsPlanDo;
import com.almeto.android.dingtalk.redpackets.base.models.RedBombEntrance;
import com.almeto.android.dingtalk.redpackets.base.models.RedPacketsMessageBodyDo;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;

import java.util.List;

import unnamed.ComponentBase;
import unnamed.InterfaceFactory;
import unnamed.DataListener2;

public class RedPacketInterface extends ComponentBase {

    /**
     * Delegates to the InterfaceFactory singleton with this class as the key, so the factory, not
     * this method, decides which object is returned.
     */
    public static RedPacketInterface getInterfaceImpl(){
        return InterfaceFactory.getInstance().createInstance(RedPacketInterface.class);
    }

    public RedPacketInterface() {
        super();
    }

    /**
     * Passes the flag straight to ComponentBase; nothing in this class reads it again.
     */
    public RedPacketInterface(boolean initRedpacketService) {
        super(initRedpacketService);
    }

    /**
     * Empty, so application start-up does no red-packet work in this default.
     */
    @Override
    public void onApplicationCreate() {
    }

    /**
     * Returns without starting anything; the cluster string, the sender and packetsStatus are all
     * ignored.
     */
    public void nav2RedPacketsDetailActivity(Activity activity, Conversation conversation, long senderId, String redPacketsClusterStr, int packetsStatus) {
    }

    public void nav2RedPacketsBalanceActivity(Activity activity) {
    }

    /**
     * None of the nav2SendRedPacketsActivity overloads calls another, and each is empty on its
     * own, so overriding one leaves the others doing nothing.
     */
    public void nav2SendRedPacketsActivity(Activity activity, Conversation conversation) {
    }

    public void nav2SendRedPacketsActivity(Activity activity, Conversation conversation, final long[] receiverIds) {
    }

    public void nav2SendRedPacketsActivity(Activity activity, Conversation conversation, final long[] receiverIds, double moneyDefault) {
    }

    public void nav2SendRedPacketsActivity(Activity activity, Conversation conversation, final long[] receiverIds, double moneyDefault, String cong) {
    }

    public void nav2SendRedPacketsActivity(Activity activity, Conversation conversation, final long[] receiverIds, double moneyDefault, String cong, int numDefault, IntentRewriter rewriter) {
    }

    public void nav2SendFestivalRedPacketsActivity(Activity activity, Conversation conversation, Bundle extra) {
    }

    /**
     * The pickRedPackets and pickEnterpriseRedPackets overloads are independent and all empty,
     * whatever sender, package, LuckyTimeRedPacketsPlanDo or message body they receive.
     */
    public void pickRedPackets(Activity activity, Conversation conversation, long senderId, String packageId) {
    }

    public void pickRedPackets(Activity activity, Conversation conversation, long senderId, String packageId, String cong) {
    }

    public void pickRedPackets(Activity activity, Conversation conversation,long senderId,  String packageId, final String cong, final long drawTime) {
    }

    public void pickEnterpriseRedPackets(Activity activity, Conversation conversation, long senderId, String packageId, String cong) {
    }

    public void pickEnterpriseRedPackets(Activity activity, Conversation conversation,long senderId, String packageId, final String cong, final long drawTime) {
    }

    public void pickRedPackets(Activity activity, Conversation conversation, LuckyTimeRedPacketsPlanDo planDo) {
    }

    public void pickRedPackets(Activity activity, Conversation conversation, LuckyTimeRedPacketsPlanDo planDo, long drawTime) {
    }

    public void pickRedPackets(Activity activity, Conversation conversation, final RedPacketsMessageBodyDo messageBodyDo) {
    }

    /**
     * Both picFestivalRedPackets overloads ignore their arguments, including the extra Bundle.
     */
    public void picFestivalRedPackets(Activity activity, Conversation conversation, final RedPacketsMessageBodyDo messageBodyDo, Bundle extra) {
    }
    
        public void picFestivalRedPackets(Activity activity, Conversation conversation,final RedPacketsMessageBodyDo messageBodyDo, final long senderId, final String packageId) {
    }

    /**
     * Stores nothing, so a later getDefaultAlipayCallback still returns null.
     */
    public void setDefaultAlipayCallback(String alipayCallback){
    }

    public String getDefaultAlipayCallback(){
        return null;
    }

    /**
     * Returns null for any bid and type, as does the overload that adds festivalType, so callers
     * must handle a missing description.
     */
    public String getDefaultRedpacketsDesc(String bid, int packetsType) {
        return null;
    }
    
        public String getDefaultRedpacketsDesc(String bid, int packetsType, String festivalType) {
        return null;
    }

    /**
     * Fails at once: the listener receives onException with two empty strings and never a Boolean;
     * when the listener is null the call has no effect at all.
     */
    public void queryRedpacketsPayStatus(String bid, DataListener2<Boolean> callback) {
        if(callback != null)
            callback.onException("","");
    }

    /**
     * Sends nothing and fails the callback in the same way as queryRedpacketsPayStatus.
     */
    public void sendRedpacketsMsg(Conversation conversation, String redPacketsClusterString, DataListener2<Boolean> callback){
        if(callback != null)
            callback.onException("","");
    }

    /**
     * This method and every sendEnterpriseRedPackets overload below are empty, and none of them
     * forwards to a shorter overload.
     */
    public void sendNormalRedPackets(Activity activity, long conversationId, String cong) {
    }

    public void sendEnterpriseRedPackets(Activity activity, String conversationId,List<Long> receiverIds, String cong) {
    }

    public void sendNormalRedPackets(Activity activity, long conversationId, String cong, String dataId, String source, String biz) {
    }

    public void sendEnterpriseRedPackets(Activity activity,String conversationId,List<Long> receiverIds, String cong, String dataId, String source, String biz) {
    }
    
        public void sendEnterpriseRedPackets(Activity activity,String conversationId,List<Long> receiverIds, String cong, String dataId, String source, String biz, String saveReceivers) {
    }

    public void onLoginSuccess() {
    }

    /**
     * The uid is ignored; logging out clears nothing here.
     */
    public void onLogout(long uid) {
    }

    /**
     * Callers receive null, not an empty entrance object.
     */
    public FestivalRedPacketsEntrance getFestivalRedPacketsEntrance() {
        return null;
    }

    /**
     * Failure is reported twice, through the handler's onException when a handler is given and
     * through the false return value.
     */
    public boolean getFestivalRedPacketsResource(String cluster, DataListener2<FestivalRedPacketsResource> handler) {
        if(handler != null)
            handler.onException("","");
        return false;
    }

    /**
     * Returns false for any entrance, null included.
     */
    public boolean isRedBombPlaying(RedBombEntrance redBombEntrance) {
        return false;
    }

    /**
     * Fails the same way as getFestivalRedPacketsResource: the handler's exception first, then a
     * false return value.
     */
    public boolean getBirthdayRedPacketsResource(DataListener2<FestivalRedPacketsResource> handler) {
        if (handler != null) {
            handler.onException("", "");
        }
        return false;
    }
    
        public boolean getCurrentFestivalRedPacketsResource(DataListener2<FestivalRedPacketsResource> handler) {
        if (handler != null) {
            handler.onException("", "");
        }
        return false;
    }

    /**
     * Subscribes nothing; a non-null listener gets onException with empty strings instead of
     * onSuccess.
     */
    public void subscribePlan(long uid,String cong, boolean bookCluster, DataListener2<Void> listener){
        if(listener != null)
            listener.onException("","");
    }

    public void queryPlanSubscribeStatus(long uid,String cong, final DataListener2<Boolean> listener){
        if(listener != null)
            listener.onException("","");
    }

    public void checkUnSendRedPacketsMessageExist(Activity activity) {
    }

    /**
     * This dialog method and the two Alipay bind and unbind methods below show no UI; each only
     * fails a non-null Callback with empty strings.
     */
    public void showVerifyPwdDialog(Activity activity, Callback<Boolean> callback) {
        if (callback != null)
            callback.onException("", "");
    }

    public void authAlipayAndBind(Activity activity, Callback<Boolean> callback) {
        if (callback != null)
            callback.onException("", "");
    }

    public void unbindAlipay(Activity activity, Callback<Boolean> callback) {
        if (callback != null)
            callback.onException("", "");
    }

    public void nav2WalletActivity(Activity activity) {
    }

    public void nav2WalletActivity(Activity activity, IntentRewriter rewriter) {
    }

    /**
     * Reports the wallet as disabled, while nav2WalletActivity is also empty.
     */
    public boolean isWalletEnabled() {
        return false;
    }

    public boolean isWalletNameDowngrade() {
        return false;
    }

    /**
     * Returns false, and getAlipayBindStatus fails its callback, so both report no binding.
     */
    public boolean isAlipayBinded() {
        return false;
    }

    /**
     * Both cid conversions return null for any input, so no round trip through them returns the
     * original cid.
     */
    public String getEncryptedCid(String cid){
        return null;
    }

    public String getDecryptedCid(String posCid){
        return null;
    }

    public String getGroupBillUrl(String conversationId){
        return null;
    }

    /**
     * The only yes/no query here that answers true, so red packets count as enabled even though
     * isShowRedPacketEntrance and isWalletEnabled both return false.
     */
    public boolean isRedPacketEnabled(){
        return true;
    }

    public void prepareForEApp(){
    }

    public void getAlipayBindStatus(DataListener2<Boolean> callback) {
        if (callback != null)
            callback.onException("","");
    }

    public boolean isShowRedPacketEntrance(){
        return false;
    }

    public void initRedPacketQuickReplyConfig(){
    }

    /**
     * Returns its argument unchanged: "abc" comes back as "abc", and null comes back as null.
     */
    public String signWithSecureManager(String signText){
    	return signText;
    }
}
