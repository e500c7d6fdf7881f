/*
 * Hosts ChatRecordSearchFragment for the "/chat/record_search.html" route and passes the launching
 * intent's extras to it as arguments. The fragment is added in onCreate and removed again in
 * onDestroy.
 */
package com.alibaba.taurus.im.chatsearch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

import unnamed.R;

@Route(path = "/chat/record_search.html")
public class ChatRecordSearchActivity extends AppCompatActivity  {


  private Fragment recordSearchFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_chat_record_search);
    recordSearchFragment = new ChatRecordSearchFragment();
    // An empty Bundle replaces missing extras, so the fragment's getArguments() is never null when
    // it reads "keyword" and "cid".
    recordSearchFragment.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.content, recordSearchFragment)
        .show(recordSearchFragment)
        .commit();
  }

  @Override
  protected void onDestroy() {
    // commitAllowingStateLoss is used because by onDestroy the activity state may already be
    // saved, and a plain commit would then throw.
    getSupportFragmentManager().beginTransaction()
        .remove(recordSearchFragment)
        .commitAllowingStateLoss();
    super.onDestroy();
  }
}
