/*
 * A base adapter that only defines source-retained view type constants for header, footer and
 * content rows.
 */
package com.alibaba.taurus.uikit.widget.recyclerview;

import android.support.v7.widget.RecyclerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class HeaderFooterAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

   @Retention(RetentionPolicy.SOURCE)
   public @interface ItemViewType{
      int TYPE_HEADER = 0x00;
      int TYPE_FOOTER = 0x01;
      int TYPE_CONTENT = 0x02;
   }
}
