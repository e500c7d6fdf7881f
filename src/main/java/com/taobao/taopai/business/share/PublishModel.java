package com.taobao.taopai.business.share;

import com.taobao.taopai.business.request.share.GoodsDetail;

import java.util.ArrayList;
import java.util.List;

/** What is being published: the goods shown with it, in order. */
public class PublishModel {

    private final List<GoodsDetail> goodsDetails = new ArrayList<>();

    public void setGoodsDetails(List<GoodsDetail> details) {
        goodsDetails.clear();
        if (details != null) {
            goodsDetails.addAll(details);
        }
    }

    public GoodsDetail getGoodsDetail(int position) {
        return goodsDetails.get(position);
    }

    public int getGoodsDetailCount() {
        return goodsDetails.size();
    }
}
