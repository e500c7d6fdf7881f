/*
 * Adapts the goods details of a PublishModel to RecyclerView rows. The count and each item are
 * read from the model on every call, so the list reflects the model's current contents. One
 * ImageOptions object with a rounded-corner radius is built in the constructor, and every view
 * holder receives it when the holder is created.
 */
package com.taobao.taopai.business.module.smartR;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.taopai.business.R;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.request.share.GoodsDetail;
import com.taobao.taopai.business.share.PublishModel;

public class GoodsDetailListAdapter extends RecyclerView.Adapter<GoodsDetailViewHolder> {
    private final ImageOptions imageOptions;
    private final PublishModel model;

    public GoodsDetailListAdapter(Resources res, PublishModel model) {
        this.model = model;
        // Built once and shared by all holders instead of being rebuilt per row.
        imageOptions = new ImageOptions.Builder()
            .setBorderRadius(res, R.dimen.taopai_item_filter_corner_radius)
            .build();
    }

    @Override
    public GoodsDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.taopai_item_goods_detail, parent, false);
        GoodsDetailViewHolder vh = new GoodsDetailViewHolder(view);
        // Image options are applied once per holder at creation; binding only changes the URL and
        // text.
        vh.setImageOptions(imageOptions);
        return vh;
    }

    @Override
    public void onBindViewHolder(GoodsDetailViewHolder holder, int position) {
        // The adapter position is used directly as the model's goods-detail index.
        GoodsDetail detail = model.getGoodsDetail(position);
        holder.onBind(detail);
    }

    @Override
    public int getItemCount() {
        return model.getGoodsDetailCount();
    }
}
