/*
 * Shows the recommended answers fetched for one chat message and lets the user pick one to send or
 * edit. onCreate checks the message id, org id and cid from the intent, builds the list with its
 * feedback footer, then requests the answers; the callback fills the adapter or falls back to an
 * empty view. Tapping send or edit on a row logs a click statistic, returns the chosen answer both
 * as the activity result and as a local broadcast, and closes the screen. The footer button is
 * shown only when a gray feature is on, and it disables itself after feedback succeeds.
 */
package com.alibaba.android.dingtalkim.chat.svcgrp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkim.chat.svcgrp.object.AnswerDetailObject;
import com.alibaba.android.dingtalkim.chat.svcgrp.object.AnswerObject;
import com.alibaba.android.dingtalkui.widget.button.DtButton;

import java.util.List;
import java.util.Map;

import unnamed.ActionListener;
import unnamed.ArtifactLocator;
import unnamed.AppResources11;
import unnamed.AppResources11.LayoutIds;
import unnamed.AppResources11.StringIds;
import unnamed.AppResources11.ViewIds;
import unnamed.CollectionUtils5;
import unnamed.DataListener2;
import unnamed.ImGrayFeatures;
import unnamed.LinkifyHelper;
import unnamed.ListDataAdapter;
import unnamed.MessageExtensions;
import unnamed.ServiceGroupPresenter;
import unnamed.ServiceGroupRemote;
import unnamed.TextHelper;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;

public class SvcGrpRecommendAnswerActivity extends DingtalkBaseActivity implements View.OnClickListener {
    private static final String TAG = SvcGrpRecommendAnswerActivity.class.getSimpleName();

    private ListView listView;
    private AnswerAdapter adapter;

    /**
     * Filled from the intent extras before any view or network work; the remote request, the
     * feedback call, the statistics and the result intent all reuse these three values.
     */
    private long orgId;
    private long messageId;
    private String cid;
    private View footerView;
    private DtButton feedbackButton;

    /**
     * Holds the last non-empty detail list received; an empty or missing list from the server
     * leaves it and the adapter unchanged.
     */
    private List<AnswerDetailObject> answerDetails;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any missing or invalid extra closes the screen before a layout is set, so no request is
        // made with a -1 id or an empty cid.
        if (!registerForwardReceiver()) {
            finish();
            return;
        }

        setContentView(AppResources11.LayoutIds.layout_svr_grp_recommend_answer_chat);
        setTitle(AppResources11.StringIds.dt_im_svc_grp_recommend_answer);
        // Must run before refreshList, because the request callbacks use listView, adapter and
        // feedbackButton, which are only assigned here and would be null otherwise.
        scheduleDelayedCheck();

        refreshList();
    }

    /**
     * Reads the message id, org id and cid from the intent extras.
     */
    private boolean registerForwardReceiver() {
        // Checks run in order and stop at the first failure, each logging which value was bad; -1
        // is the default for an absent long, so a real id of -1 is also rejected.
        boolean result = true;
        Bundle data = getIntent().getExtras();
        if (data == null) {
            result = false;
            TraceLogger2.logError("im", TAG, "data is empty");
        } else {
            messageId = data.getLong("extra_message_id", -1L);
            if (messageId == -1L) {
                result = false;
                TraceLogger2.logError("im", TAG, "message id is invalid");
            } else {
                orgId = data.getLong("extra_org_id", -1L);
                if (orgId == -1L) {
                    result = false;
                    TraceLogger2.logError("im", TAG, "orgId id is invalid");
                } else {
                    cid = data.getString("extra_cid");
                    if (TextUtils.isEmpty(cid)) {
                        result = false;
                        TraceLogger2.logError("im", TAG, "cid id is invalid");
                    }
                }
            }
        }
        return result;
    }

    private void refreshList() {
        showDefaultLoading();
        ServiceGroupRemote.getInstance().getAnswer(orgId, cid, messageId,
                ArtifactLocator.getEventButler().newCallback(new DataListener2() {
                    @Override
                    public void onProgress(Object answerObject, int progress) {

                    }

                    @Override
                    public void onDataReceived(Object answerObject) {
                        showAnswer((AnswerObject) answerObject);
                    }

                    @Override
                    public void onException(String code, String reason) {
                        // On failure the list shows the empty view, the code and reason go to an
                        // error toast, and the ids are logged to trace the request.
                        dismissLoading();
                        listView.setEmptyView(findViewById(ViewIds.empty_view));
                        ToastUtils5.showError(code, reason);
                        TraceLogger2.logError("im", TAG,
                                TextHelper.concat("getRecommendAnswer error with code = ", code, ", reason = ", reason,
                                        ", orgId = ", String.valueOf(orgId), ", cid = ", cid,
                                        ", messageId = ", String.valueOf(messageId)));
                    }

                    public void showAnswer(AnswerObject answerObject) {
                        dismissLoading();
                        // A null answer counts as no result, so the empty view is set and a toast
                        // is shown; a non-null answer with an empty detail list sets no empty view
                        // and keeps whatever the adapter already held.
                        if (answerObject == null) {
                            listView.setEmptyView(findViewById(ViewIds.empty_view));
                            ToastUtils5.showToast(StringIds.dt_ding_empty_calendar_content);
                        } else {
                            List<AnswerDetailObject> answerDetailObjectList = answerObject.getAnswerDetailList();
                            if (!CollectionUtils5.isEmpty(answerDetailObjectList)) {
                                answerDetails = answerDetailObjectList;
                                adapter.setItems(answerDetails);
                            }

                            // The feedback button depends only on the gray feature, not on whether
                            // any answers arrived, and its clicks go to the activity's own
                            // onClick.
                            if (ImGrayFeatures.isSvgNoAnswerFeedbackEnabled()) {
                                feedbackButton.setVisibility(View.VISIBLE);
                                feedbackButton.setOnClickListener(SvcGrpRecommendAnswerActivity.this);
                            }
                        }

                    }
                }, DataListener2.class, this));
    }

    /**
     * Finds the list, inflates the footer with its button hidden, and attaches the footer before
     * setAdapter, which older ListView versions require.
     */
    private void scheduleDelayedCheck() {
        listView = (ListView)findViewById(ViewIds.list);

        footerView = getLayoutInflater().inflate(LayoutIds.footer_svg_recommend_feedback, null);
        feedbackButton = (DtButton) footerView.findViewById(ViewIds.btn_recommend_feedback);
        feedbackButton.setVisibility(View.GONE);
        listView.addFooterView(footerView);

        adapter = new AnswerAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The action code passed last is a fixed string; on success the button text changes and
        // the button is disabled, so feedback cannot be sent again from this screen.
        if (viewId == ViewIds.btn_recommend_feedback) {
            ServiceGroupPresenter.doFeedbackAction(this, ArtifactLocator.getEventButler().newCallback(new
                    ActionListener<Void>() {
                        @Override
                        public void onResult(Void aVoid) {
                            feedbackButton.setText(getString(StringIds.dt_recommend_answer_feedback_done));
                            feedbackButton.setEnabled(false);
                        }
                    },
                    ActionListener.class, this),
                    messageId, cid, "4");
        }
    }

    public static void renderRichText(Activity activity, TextView textView, SpannableString ss) {
        // Skips link rendering if either the view or the text is null or the activity is no longer
        // alive, leaving the caller to set the plain text.
        if (textView != null && ss != null && ToastUtils5.isActivityAlive(activity)) {
            LinkifyHelper.getInstance().setLinkedText(ss, textView, activity);
        }
    }

    /**
     * Binds each AnswerDetailObject to a row and also serves as the click listener for every row's
     * send and edit buttons.
     */
    class AnswerAdapter extends ListDataAdapter<AnswerDetailObject> implements View.OnClickListener {

        AnswerAdapter(Activity ctx) {
            super(ctx);
        }

        @Override
        public String getItemKey(AnswerDetailObject obj) {
            // The answer text is the item key, so two answers with identical content share one
            // key; a null item maps to a null key.
            return obj != null ? obj.getAnswerContent() : null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored as the view tag; new rows inflate the
            // layout, cache their children and wire the two buttons to this adapter once.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {

                convertView = LayoutInflater.from(context).inflate(LayoutIds.item_svr_grp_recommend_answer, null, false);
                holder = new ViewHolder();
                holder.questionText = (TextView) convertView.findViewById(ViewIds.tv_question);
                holder.answerText = (TextView) convertView.findViewById(ViewIds.recommend_answer);
                holder.answerText.setMovementMethod(LinkMovementMethod.getInstance());
                holder.sendButton = convertView.findViewById(ViewIds.send_answer);
                holder.editButton = convertView.findViewById(ViewIds.edit_answer);

                holder.applyRateValue = (TextView) convertView.findViewById(ViewIds.tv_apply_rate_value);
                holder.applyRateKey = (TextView) convertView.findViewById(ViewIds.tv_apply_rate_key);
                holder.matchRateValue = (TextView) convertView.findViewById(ViewIds.tv_match_rate_value);
                holder.matchRateKey = (TextView) convertView.findViewById(ViewIds.tv_match_rate_key);

                holder.sendButton.setOnClickListener(this);
                holder.editButton.setOnClickListener(this);

                convertView.setTag(holder);

            }
            AnswerDetailObject domainObj = (AnswerDetailObject) getItem(position);
            if (domainObj != null) {
                // Both buttons carry the bound item as their tag, so the shared onClick can tell
                // which answer was tapped even after rows are recycled.
                holder.sendButton.setTag(domainObj);
                holder.editButton.setTag(domainObj);
                String originalString = domainObj.getAnswerContent();
                if (!TextUtils.isEmpty(originalString)) {
                    SpannableString ss = new SpannableString(originalString);
                    // Links are applied to the SpannableString first and the same span is then set
                    // as the text; empty content clears the text so a recycled row shows nothing
                    // stale.
                    renderRichText(context, holder.answerText, ss);
                    holder.answerText.setText(ss);
                } else {
                    holder.answerText.setText(null);
                }

                // Every optional part is hidden first and shown again only when its value is
                // non-empty, so a recycled row never keeps the title or rates of its previous
                // item; for example, an item with match rate "80%" and no apply rate or title
                // shows only the two match-rate views.
                holder.questionText.setVisibility(View.GONE);
                holder.applyRateKey.setVisibility(View.GONE);
                holder.applyRateValue.setVisibility(View.GONE);
                holder.matchRateValue.setVisibility(View.GONE);
                holder.matchRateKey.setVisibility(View.GONE);

                String applyRate = domainObj.getDisPlayApplyRate();
                String matchRate = domainObj.getDisPlayMatchRate();
                String title = domainObj.getTitle();

                if (!TextUtils.isEmpty(applyRate)) {
                    holder.applyRateKey.setVisibility(View.VISIBLE);
                    holder.applyRateValue.setVisibility(View.VISIBLE);
                    holder.applyRateValue.setText(applyRate);
                }

                if (!TextUtils.isEmpty(matchRate)) {
                    holder.matchRateKey.setVisibility(View.VISIBLE);
                    holder.matchRateValue.setVisibility(View.VISIBLE);
                    holder.matchRateValue.setText(matchRate);
                }

                if (!TextUtils.isEmpty(title)) {
                    holder.questionText.setVisibility(View.VISIBLE);
                    holder.questionText.setText(title);
                }
            }

            return convertView;
        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            Object tag = v.getTag();
            // Clicks without an AnswerDetailObject tag are ignored; send maps to action type 1 and
            // edit to 2, and any other view id does nothing.
            if (tag instanceof AnswerDetailObject) {
                AnswerDetailObject resultDomain = (AnswerDetailObject) tag;
                if (viewId == ViewIds.send_answer) {
                    performAction(1, resultDomain);
                } else if (viewId == ViewIds.edit_answer) {
                    performAction(2, resultDomain);
                }
            }
        }

        /**
         * statistics for svc_grp_recommend_button_click
         * @param actionType actionType
         * @param resultDomain recommend answer object
         */
        private void performAction(int actionType, AnswerDetailObject resultDomain) {
            // Records the click with org id, cid, message id and action type before the result is
            // built.
            Map<String, String> logFields = MessageExtensions.newMap();
            logFields.put("orgId", String.valueOf(orgId));
            logFields.put("cid", cid);
            logFields.put("msgId", String.valueOf(messageId));
            logFields.put("type", String.valueOf(actionType));
            ArtifactLocator.getStatistics().ctrlClicked(null, "svc_grp_recommend_button_click", logFields);

            // The result intent carries the action type, the answer content and id, and the
            // message id; the same intent object is then given an action and broadcast locally.
            Intent intent = new Intent();
            intent.putExtra("result_type", actionType);
            intent.putExtra("result_content", resultDomain.getAnswerContent());
            intent.putExtra("result_msg_id", messageId);
            intent.putExtra("result_answer_id", resultDomain.getAnswerId());
            context.setResult(Activity.RESULT_OK, intent);

            // Note: start this local broadcast before finishing the activity.
            sendResultBroadcast(intent);

            // context is the activity passed to the adapter, so this closes the answer screen
            // itself.
            context.finish();
        }



        private void sendResultBroadcast(Intent intent) {
            // A receiver gets this result only if it registered with LocalBroadcastManager for
            // this exact action string.
            intent.setAction("ServiceGroupResultAction");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }


        /**
         * Caches a row's child views so getView looks them up once per inflated row rather than on
         * every bind.
         */
        final class ViewHolder {
            private TextView questionText;
            private TextView answerText;
            private View sendButton;
            private View editButton;
            private TextView applyRateValue;
            private TextView applyRateKey;
            private TextView matchRateValue;
            private TextView matchRateKey;
        }
    }

}
