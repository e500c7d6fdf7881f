/*
 * Searches text messages in one conversation and lists the matches. Arguments supply the keyword
 * and the conversation id, and onCreateView runs the first search. search clears the adapter and
 * queries the AIM search service; its callbacks post back to the main handler and drop results
 * from older searches by comparing sequence numbers. A row click hides the keyboard and opens the
 * conversation at that message.
 */
package com.alibaba.taurus.im.chatsearch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.ark.AIMEngine;
import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgContentType;
import com.alibaba.android.ark.AIMSearchChatContentListener;
import com.alibaba.android.ark.AIMSearchChatContentParams;
import com.alibaba.android.ark.AIMSearchChatResult;
import com.alibaba.android.ark.AIMUserId;
import com.alibaba.android.dingtalk.search.base.AbsSearchFragment;
import com.alibaba.dinggov.bundle.foundation.account.mozi.session.UserInfo;
import com.alibaba.dinggov.ui.widget.TaurusPageableRecyclerView;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.wukong.auth.AuthService;

import java.util.ArrayList;

import unnamed.KeyboardUtils;
import unnamed.MainHandler;
import unnamed.R;
import unnamed.SessionManager;

public class ChatRecordSearchFragment extends AbsSearchFragment implements TaurusPageableRecyclerView.OnLoadMoreListener, ChatRecordAdapter.ItemClickListener {


  private ChatRecordAdapter adapter;
  private String searchKeyword = null;
  private String conversationId = null;
  private TextView tipsView;
  private TextView summaryView;
  /**
   * Increased by each search call. Callbacks compare their captured value with it, so only the
   * newest search updates the views.
   */
  private int searchSeq = 0;

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_chat_record_search;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // The hosting activity always supplies a Bundle; either key may still be missing, and then the
    // value is null.
    searchKeyword = getArguments().getString("keyword");
    conversationId = getArguments().getString("cid");
    tipsView = rootView.findViewById(R.id.tv_tips);
    summaryView = rootView.findViewById(R.id.tv_search_result_summary);
    TaurusPageableRecyclerView recyclerView = rootView
        .findViewById(R.id.chat_record_list);
    adapter = new ChatRecordAdapter(getActivity());
    recyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener(this);
    recyclerView.setOnLoadMoreListener(this);
    search(this.searchKeyword);
    return rootView;
  }


  @Override
  public void reset() {
  }

  @Override
  public void search(String text) {
    this.searchKeyword = text;
    final int seq = ++searchSeq;
    // Clearing and then adding an empty list is how the adapter gets notified, because
    // clearRecords alone does not refresh the view.
    adapter.clearRecords();
    adapter.addRecords(new ArrayList<AIMSearchChatResult>());
    // An empty keyword hides the tip and summary and starts no search.
    if (TextUtils.isEmpty(searchKeyword)) {
      showNoResultTip((String) null);
    } else {
      // A session user must exist here, because accountId is read from it without a null check.
      final UserInfo userInfo = SessionManager.getInstance().getUserInfo();
      AIMUserId userId = new AIMUserId(userInfo.accountId, AuthService.getInstance().getDomain());
      ArrayList<AIMMsgContentType> contentTypes = new ArrayList();
      contentTypes.add(AIMMsgContentType.CONTENT_TYPE_TEXT);
      ArrayList<Integer> subContentTypes = null;
      ArrayList<String> bizTags = null;
      ArrayList<String> ids = new ArrayList();
      ids.add(conversationId);
      ArrayList<AIMUserId> sender = null;
      // Only text content is searched, and the id list holds just the conversation id from the
      // arguments.
      final AIMSearchChatContentParams chatContentParams = new AIMSearchChatContentParams(text, 0, 99, 0, System.currentTimeMillis(), true, true, contentTypes, subContentTypes, bizTags, ids, sender);
      AIMEngine.GetAIMEngine()
          .GetIMManager(userId)
          .GetSearchService()
          .SearchChatContent(chatContentParams, new AIMSearchChatContentListener() {
            @Override
            public void OnSuccess(final ArrayList<AIMSearchChatResult> result, final int total) {
              // Results are applied through MainHandler so that views and the adapter are updated
              // there.
              MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                  // Example: if search ran as seq 1 and again as seq 2, the late seq-1 result
                  // finds searchSeq at 2 and is dropped.
                  if (seq != searchSeq) {
                    return;
                  }
                  if (result == null || result.isEmpty()) {
                    // show no result tip.
                    showNoResultTip(searchKeyword);
                  } else {
                    // show result summary.
                    showResultSummary(total, searchKeyword);
                  }
                  adapter.addRecords(result);
                }
              });
            }

            @Override
            public void OnFailure(AIMError aimError) {
              MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                  if (seq != searchSeq) {
                    return;
                  }
                  // On failure the tip and summary are hidden, and adding an empty list refreshes
                  // the adapter.
                  showNoResultTip((String) null);
                  adapter.addRecords(new ArrayList<AIMSearchChatResult>());
                }
              });
            }
          });
    }
  }

  @Override
  public void onLoadMore(TaurusPageableRecyclerView recyclerView) {

  }

  @Override
  public void onItemClick(int position, AIMSearchChatResult record) {
    if (record != null) {
      final AIMMessage message = record.message;
      if (message != null) {
        KeyboardUtils.hideKeyboard(getActivity());

        ((Navigator)Doraemon.getArtifact("NAVIGATOR"))
            .from(this.getActivity())
            .to("https://qr.dingtalk.com/page/conversation", new IntentRewriter() {
              @Override
              public Intent onIntentRewrite(Intent intent) {
                intent.putExtra("conversation_id", message.cid);
                // If converting mid throws, the exception is caught and the intent still carries
                // conversation_id, so the conversation opens without an anchor.
                try {
                  //跳转到该消息id所在会话
                  intent.putExtra("anchor_id", Long.valueOf(message.mid));
                } catch (Exception e) {
                  e.printStackTrace();
                }
                return intent;
              }
            });
      }
    }
  }

  /**
   * A null or empty keyword hides both views; otherwise the tip names the keyword and the summary
   * is cleared and hidden.
   */
  private void showNoResultTip(String searchKeyword) {
    if (TextUtils.isEmpty(searchKeyword)) {
      summaryView.setVisibility(View.GONE);
      tipsView.setVisibility(View.GONE);
    } else {
      summaryView.setText(null);
      summaryView.setVisibility(View.GONE);
      tipsView.setText("没有找到与" + searchKeyword + "有关的聊天记录");
      tipsView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * With size 3 and keyword abc, the summary reads 共3条与"abc"有关的聊天记录.
   */
  private void showResultSummary(int size, String searchKeyword) {
    tipsView.setVisibility(View.GONE);
    summaryView.setVisibility(View.VISIBLE);
    summaryView.setText("共" + size + "条与\"" + searchKeyword + "\"有关的聊天记录");
  }
}
