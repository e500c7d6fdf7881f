/*
 * Base fragment that gives subclasses a main-thread Handler and a one-time onFirstVisible
 * callback. The handler holds the fragment only weakly and forwards messages to onMessage while
 * its activity is alive. onFirstVisible fires the first time the fragment is made visible while
 * ready is true.
 */
package com.alibaba.dingtalk.fileselector.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

import unnamed.ToastUtils5;

public class FilePickerBaseFragment extends Fragment {
  private static final String TAG = FilePickerBaseFragment.class.getSimpleName();
  public FragmentHandler handler;
  private boolean firstVisibleDone = false;
  protected boolean userVisible = false;
  protected boolean ready = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Needs an attached activity at this point to get its main looper.
    handler = new FragmentHandler(this, getActivity().getMainLooper());
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    userVisible = getUserVisibleHint();
    // This class never sets ready; a subclass has to set it before the visibility hint arrives, or
    // the callback waits for a later hint.
    if (userVisible && ready && !firstVisibleDone) {
      firstVisibleDone = true;
      onFirstVisible();
    }
  }

  protected void onFirstVisible() {

  }

  public void onMessage(final Message msg) {

  }

  public static class FragmentHandler extends Handler {

    private final WeakReference<FilePickerBaseFragment> fragmentRef;

    public FragmentHandler(final FilePickerBaseFragment fragment, final Looper looper) {
      super(looper);
      fragmentRef = new WeakReference<FilePickerBaseFragment>(fragment);
    }

    @Override
    public void handleMessage(final Message msg) {
      super.handleMessage(msg);
      final FilePickerBaseFragment fragment = fragmentRef.get();
      // Messages are dropped once the fragment has been collected or its activity is no longer
      // alive.
      if (fragment != null && ToastUtils5.isActivityAlive(fragment.getActivity())) {
        fragment.onMessage(msg);
      }
    }
  }
}
