/*
 * Shows a group bill inside a chat banner and lets the current user pay their share through
 * Alipay. display fills in the sender, bill name, total and remaining amounts and the user's own
 * amount, loading the creator's profile asynchronously. A bill created by the current user is not
 * kept, and its pay button is disabled. A pay tap records a statistics event and asks
 * GroupBillManager for payment info. It may then show a confirm dialog, and runs the Alipay
 * PayTask on a worker thread, posting the outcome back to the main thread. The pay button stays
 * disabled while a payment is in flight.
 */
package com.alibaba.android.dingtalkim.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.base.model.GroupBillAmount;
import com.alibaba.android.dingtalkim.base.model.GroupBillDo;
import com.alibaba.wukong.im.Conversation;
import com.alipay.sdk.app.PayTask;

import java.util.Map;

import unnamed.AppResources11;
import unnamed.ArtifactLocator;
import unnamed.BillPayInfo;
import unnamed.ChatTrackingUtils;
import unnamed.DataListener2;
import unnamed.DingtalkBase;
import unnamed.GroupBillManager;
import unnamed.MainHandler2;
import unnamed.NumberParser;
import unnamed.PayResult;
import unnamed.TextHelper;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;

public class BillBannerView extends IMBanner.InnerView implements View.OnClickListener {
    private static final String TAG = BillBannerView.class.getSimpleName();

    private AvatarImageView senderAvatar;   //发送者的头像
    private TextView senderTips;//发送者消息
    private TextView detailTitle;//当前用户需支付的金额
    private TextView namePrefixView;    //"
    private TextView nameSuffixView;    //"
    private TextView nameDescView;  //账单名称
    private TextView totalRemainView; //总金额与剩余金额
    private Button payNowButton;    //立刻支付
    private Conversation conversation;  //当前的会话

    //添加大数据统计参数
    private int pageId;    //页面ID
    /**
     * The bill shown to a payer. It is null when the current user created the bill, so onClick and
     * getClickData then see no bill.
     */
    private GroupBillDo billData;   //群账单信息

    public BillBannerView(Context context) {
        this(context, null);
    }

    public BillBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BillBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @Override
    protected void onBindPosition(int pos, Object data) {
        if (data instanceof Conversation) {
            conversation = (Conversation)data;
        }
        // The banner position is kept and sent as page_id with the pay click event.
        pageId = pos;
    }

    @Override
    public int getLayout() {
        return AppResources11.layout.im_group_bill_banner_layout;
    }

    /**
     * render the imCard
     *
     * @param obj group's bill
     */
    @Override
    public void display(Object obj) {
        if(obj != null && obj instanceof GroupBillDo){
            final GroupBillDo billDoData = (GroupBillDo)obj;
            long creatorUid = NumberParser.parseLong(billDoData.creatorUid);
            // The creator has nothing to pay, so the banner keeps no bill and the pay button stays
            // off.
            if (creatorUid == UserEngineInterface.getInterfaceImpl().getCurrentUid()) {
                billData = null;
                payNowButton.setEnabled(false);
            } else {
                billData = billDoData;
                // The avatar is first drawn from the uid alone and redrawn once the profile
                // arrives.
                senderAvatar.setAvatar(billDoData.creatorUid, null);
                senderTips.setText(AppResources11.string.dt_pay_group_bill_pay);
                ContactInterface.getInterfaceImpl().getUserProfile(creatorUid, ArtifactLocator.newCallback(new DataListener2() {
                    @Override
                    public void onDataReceived(Object o) {
                        handleUserProfile((UserProfileObject) o);
                    }

                    public void handleUserProfile(UserProfileObject userProfileObject){
                        // The profile arrives later and is applied only if the banner still holds
                        // a bill by the same creator, so a reply for an earlier bill cannot
                        // overwrite a newer one.
                        if(userProfileObject != null && billData != null && userProfileObject.uid == NumberParser.parseLong(billData.creatorUid)){
                            // The alias is used when set; otherwise the nickname.
                            String portraitName = TextUtils.isEmpty(userProfileObject.alias) ? userProfileObject.nick : userProfileObject.alias;
                            senderAvatar.setAvatar(portraitName, userProfileObject.avatarMediaId);
                            String createTip = DingtalkBase.getInstance().getApplication().getString(AppResources11.string.and_pay_goup_bill_create_tip, portraitName);
                            senderTips.setText(createTip);
                        }
                    }

                    @Override
                    public void onProgress(Object o, int i) {

                    }

                    @Override
                    public void onException(String code, String reason) {
                        TraceLogger2.logError("im", TAG, TextHelper.concat("Get creator info fail",code,",",reason));

                    }
                }, DataListener2.class, (Activity)getContext()));


                if(!TextUtils.isEmpty(billDoData.groupBillName)){
                    nameDescView.setText(billDoData.groupBillName);
                } else {
                    nameDescView.setText(AppResources11.string.dt_pay_group_bill);
                }

                // The summary line is set only when both amounts are present. Each amount is
                // parsed and shown with two decimals, so 12.5 becomes 12.50.
                if(!TextUtils.isEmpty(billDoData.groupBillTotalAmount) && !TextUtils.isEmpty(billDoData.groupBillRealAmount)){
                    String totalAmount = String.format("%.2f", NumberParser.parseDouble(billDoData.groupBillTotalAmount));
                    String totalAmountPrefix = DingtalkBase.getInstance().getApplication().getString(AppResources11.string.dt_pay_total_amount_AT, totalAmount);

                    String remainAmount = String.format("%.2f", NumberParser.parseDouble(billDoData.groupBillRealAmount));
                    String remainAmountPrefix = DingtalkBase.getInstance().getApplication().getString(AppResources11.string.dt_pay_total_remain_amount_AT, remainAmount);
                    String remainFormat;
                    // Chinese locales get full-width curly quotes and a full-width comma; other
                    // locales get straight quotes and an ASCII comma.
                    if(ToastUtils5.isChineseLocale()){
                        namePrefixView.setText("“");
                        nameSuffixView.setText("”");
                        remainFormat = TextHelper.concat(totalAmountPrefix,"，",remainAmountPrefix);
                    }else{
                        namePrefixView.setText("\"");
                        nameSuffixView.setText("\"");
                        remainFormat = TextHelper.concat(totalAmountPrefix,",",remainAmountPrefix);
                    }

                    totalRemainView.setText(remainFormat);
                }
                if(billDoData.bill != null && billDoData.bill.length > 0){
                    String currentNeedPayAmount = null;
                    // Takes the first entry for the current user; with no match, or with an empty
                    // amount, the title is left as it was.
                    for(GroupBillAmount billAmount : billDoData.bill){
                        if(billAmount != null && billAmount.uid == UserEngineInterface.getInterfaceImpl().getCurrentUid()){
                            currentNeedPayAmount = billAmount.amount;
                            break;
                        }
                    }
                    if(!TextUtils.isEmpty(currentNeedPayAmount)){
                        String remainAmountPrefix = DingtalkBase.getInstance().getApplication().getString(AppResources11.string.dt_pay_u_need_pay_AT, currentNeedPayAmount);
                        detailTitle.setText(remainAmountPrefix);
                    }
                }

                // The button is enabled only on the payer path, after the views are filled.
                payNowButton.setEnabled(true);
            }
        }
    }


    @Override
    public void removeFromParent() {

    }

    @Override
    protected Object getClickData() {
        // Null for a bill that the current user created.
        return billData;
    }

    @Override
    public void onClick(View view) {
        // Without a network, nothing is sent and the button state is left untouched.
        if (!ToastUtils5.isNetworkAvailable(getContext())) {
            ToastUtils5.showToast(AppResources11.string.network_error);
            return;
        }
        if (billData == null) {
            return;
        }

        Map<String, String> params = ChatTrackingUtils.buildConversationProps(conversation);
        params.put("page_id", String.valueOf(pageId));
        params.put("spm-url", ChatTrackingUtils.buildSpmId("a2o5v.12290095", "AlipayCardPay"));
        ArtifactLocator.getStatistics().ctrlClicked("Chat_Detail", "Button-AlipayCardPay", params);

        // The button is disabled before the request so repeated taps cannot start a second
        // payment. The exception, Alipay failure and cancel paths re-enable it.
        payNowButton.setEnabled(false);
        long creatorUid = NumberParser.parseLong(billData.creatorUid);
        GroupBillManager.getInstance().payGroupBill(creatorUid, billData.groupBillId, ArtifactLocator.newCallback(new DataListener2() {
            @Override
            public void onDataReceived(Object o) {
                handlePayInfo((BillPayInfo) o);

            }

            public void handlePayInfo(BillPayInfo payInfoObject){

                if(payInfoObject != null){
                    // For return code 5001 with a tip, the tip is shown in a confirm dialog, and
                    // payment starts only if the user continues. Any other code goes straight to
                    // Alipay.
                    if(NumberParser.parseLong(payInfoObject.retCode) == 5001 && !TextUtils.isEmpty(payInfoObject.tip)){
                        confirmPay(payInfoObject.tip, payInfoObject);
                        return;
                    }
                    startAlipayPay(payInfoObject);
                }
            }

            @Override
            public void onProgress(Object o, int i) {

            }

            @Override
            public void onException(String code, String reason) {
                TraceLogger2.logError("im", TAG, TextHelper.concat("Get pay url exp ",code,",",reason));
                // The request failed, so the button is re-enabled for another try.
                payNowButton.setEnabled(true);
                ToastUtils5.showToast(AppResources11.string.and_repackets_alipay_failed);
            }
        }, DataListener2.class, (Activity)BillBannerView.this.getContext()));
    }

    private void initViews() {
        senderAvatar = (AvatarImageView)findViewById(AppResources11.id.bill_sender_avatar);
        senderTips = (TextView)findViewById(AppResources11.id.bill_sender_tips);
        detailTitle = (TextView)findViewById(AppResources11.id.bill_detail_title);
        namePrefixView = (TextView)findViewById(AppResources11.id.bill_detail_name_des_pre);
        nameSuffixView = (TextView)findViewById(AppResources11.id.bill_detail_name_des_suf);
        nameDescView = (TextView)findViewById(AppResources11.id.bill_detail_name_des);
        totalRemainView = (TextView)findViewById(AppResources11.id.bill_detail_total_remain);
        payNowButton =  (Button)findViewById(AppResources11.id.bill_pay_now);
        payNowButton.setOnClickListener(this);
        View rootView = findViewById(AppResources11.id.bill_banner_root);
        rootView.setOnTouchListener(touchListener);
    }

    private void startAlipayPay(final BillPayInfo infoObject){

        if(infoObject != null){
            Runnable payRunnable = new Runnable()
            {
                @Override
                public void run()
                {
                    PayTask alipay = new PayTask((Activity)getContext());
                    // pay blocks until the Alipay flow returns, which is why this runs on a worker
                    // thread. Its raw result is wrapped in PayResult for the status check.
                    PayResult payRes = new PayResult(alipay.pay(infoObject.payUrl, true));
                    // Only status "9000" counts as success; any other status is reported as a
                    // failure.
                    if (TextUtils.equals(payRes.getResultStatus(), "9000")) {
                        ToastUtils5.showToast(AppResources11.string.and_redpackets_conversation_alipay_success);
                        // Listener and view work is posted to the main thread because this code
                        // runs on the worker.
                        MainHandler2.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if(mListener != null){
                                    mListener.onDismiss(billData);
                                }
                            }
                        });

                    } else {
                        ToastUtils5.showToast(AppResources11.string.and_repackets_alipay_failed);
                        MainHandler2.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                payNowButton.setEnabled(true);
                            }
                        });
                    }
                }
            };
            // The worker comes from ToastUtils5.createThread, tagged with this class's name.
            com.alibaba.doraemon.threadpool.Thread payThread = ToastUtils5.createThread(TAG);
            payThread.start(payRunnable);
        }
    }

    private void confirmPay(String tip, final BillPayInfo payInfoObject){
        if(!TextUtils.isEmpty(tip) && payInfoObject != null){

            final DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder((Activity)getContext());
            // The dialog cannot be dismissed with back or an outside tap, so the user must choose
            // continue or cancel; cancel restores the pay button.
            builder.setMessage(tip).setCancelable(false)
                    .setPositiveButton(AppResources11.string.dt_common_continue, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which){
                            builder.getDialog();
                            startAlipayPay(payInfoObject);
                        }
                    }).setNegativeButton(AppResources11.string.dt_common_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    builder.getDialog();
                    if(payNowButton != null){
                        payNowButton.setEnabled(true);
                    }
                }
            });

            Dialog codeDialog = builder.show();
            codeDialog.setCanceledOnTouchOutside(false);
        }
    }
}
