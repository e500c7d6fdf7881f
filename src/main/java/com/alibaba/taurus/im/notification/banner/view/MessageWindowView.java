/*
 * Horizontal RecyclerView that the presenter drives as its view: showMessageBoxes passes each list
 * to the BannerAdapter stored by setAdapter. A BannerAdapter must be set first, because
 * showMessageBoxes dereferences the stored field.
 */
package com.alibaba.taurus.im.notification.banner.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.List;

import unnamed.BannerAdapter;
import unnamed.LogUtil;
import unnamed.MessageBoxContract;
import unnamed.MessageBoxVO;

public class MessageWindowView extends RecyclerView implements MessageBoxContract.MessageBoxView2 {

  /**
   * Assigned only when setAdapter receives a BannerAdapter; stays null otherwise.
   */
  private BannerAdapter adapter;

  public MessageWindowView(Context context) {
    this(context, null);
  }
  public MessageWindowView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MessageWindowView(Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initLayout(context);
  }

  private void initLayout(Context context) {
    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    setLayoutManager(layoutManager);
    setHorizontalFadingEdgeEnabled(true);
    setScrollbarFadingEnabled(true);
    // Disables the overscroll glow at both ends of the horizontal strip.
    setOverScrollMode(OVER_SCROLL_NEVER);
    setBackgroundColor(Color.WHITE);
  }

  @Override
  public void showMessageBoxes(List<MessageBoxVO> bannerItemVOList) {
    adapter.setData(bannerItemVOList);
  }

  @Override
  public void setAdapter(@Nullable Adapter adapter) {
    // Anything other than a BannerAdapter, including null, is only logged. It is neither stored
    // nor passed to super, so any previous adapter stays in place.
    if (adapter instanceof BannerAdapter) {
      this.adapter = (BannerAdapter) adapter;
      super.setAdapter(this.adapter);
    } else {
      LogUtil.logError("IM", "BannerView", "setAdapter with a null Object!");
    }
  }

}
