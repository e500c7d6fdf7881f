/*
 * Fills one goods row with the item's image, title and price, and drops a zero fraction from the
 * price text.
 */
package com.taobao.taopai.business.module.smartR;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.taopai.business.R;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.request.share.GoodsDetail;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.util.NumberUtil;

public class GoodsDetailViewHolder extends RecyclerView.ViewHolder {

    public GoodsDetailViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Called once by the adapter when the holder is created, before any bind.
     */
    public void setImageOptions(ImageOptions options) {
        ImageView iv = (ImageView) itemView.findViewById(R.id.tp_goods_img);
        ImageSupport.setImageOptions(iv, options);
    }

    /**
     * Sets the image URL, title and formatted price for one goods detail; views are looked up on
     * each bind.
     */
    public void onBind(GoodsDetail detail) {
        Resources res = itemView.getResources();
        ImageView iv = itemView.findViewById(R.id.tp_goods_img);
        ImageSupport.setImageUrl(iv, detail.picUrl);

        TextView goodsDes = (TextView) itemView.findViewById(R.id.tp_goods_des);
        goodsDes.setText(detail.title);
        TextView tvPrice = itemView.findViewById(R.id.tv_goods_price);

        String price = detail.price;
        // The price string is parsed with NaN as the fallback; when the value is a whole number,
        // its integer text replaces the string, so "12.00" shows as "12" while "12.50" stays as
        // "12.50".
        float priceValue = NumberUtil.parseFloat(price, Float.NaN);
        if (NumberUtil.isIntegerValue(priceValue)) {
            price = Integer.toString((int) priceValue);
        }
        // The price text is inserted into a localized pattern string.
        tvPrice.setText(res.getString(R.string.taopai_price_pattern, price));
    }
}
