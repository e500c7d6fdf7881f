/*
 * Bottom toolbar of the image editor with six entries: filter, sticker, edit, tag, goods and cut.
 * onViewCreated wires each entry to this fragment's onClick and turns it visible when its Config
 * flag is set. When a listener is set, onClick logs a statistics event for filter, sticker, edit
 * and tag, then forwards the matching TYPE_ constant. Entries whose flag is off keep whatever
 * visibility the layout gives them.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.ArrayMap;
import android.view.View;

import com.taobao.taopai.business.R;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.pose.edit.PosePhotoEditUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public class BottomAdsorbFragment extends BaseFragment implements View.OnClickListener {

    private Config mConfig;

    private OnBottomClickListener mOnBottomClickListener;

    public BottomAdsorbFragment() {
        // Caches the Config present at construction for the visibility checks; onClick instead
        // reads Pissarro's config afresh for the biz fields.
        mConfig = Pissarro.instance().getConfig();
    }

    public void setOnBottomClickListener(OnBottomClickListener onBottomClickListener) {
        mOnBottomClickListener = onBottomClickListener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.taopai_bottom_adsorb_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View bottomFilter = view.findViewById(R.id.bottom_filter);
        bottomFilter.setOnClickListener(this);
        // Flags only switch views on; a false flag never hides a view.
        if (mConfig.isEnableFilter())
            bottomFilter.setVisibility(View.VISIBLE);
        View bottomSticker = view.findViewById(R.id.bottom_sticker);
        bottomSticker.setOnClickListener(this);
        if (mConfig.isEnableSticker())
            bottomSticker.setVisibility(View.VISIBLE);
        View bottomEdit = view.findViewById(R.id.bottom_edit);
        bottomEdit.setOnClickListener(this);
        if (mConfig.isEnableEdit())
            bottomEdit.setVisibility(View.VISIBLE);

        View tag = view.findViewById(R.id.bottom_tag);
        tag.setOnClickListener(this);
        if (mConfig.isEnableTag())
            tag.setVisibility(View.VISIBLE);

        View goods = view.findViewById(R.id.bottom_goods);
        goods.setOnClickListener(this);
        if (mConfig.isEnableGoods()) {
            goods.setVisibility(View.VISIBLE);
        }
        View cut = view.findViewById(R.id.bottom_cut);
        cut.setOnClickListener(this);
        if (mConfig.isEnableCut()) {
            cut.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        // With no listener set, a click does nothing at all, not even the statistics call.
        if (null != mOnBottomClickListener) {
            // Both statistics params come from the current config and are serialised by
            // map2UtParamString for each logged click.
            Map<String, String> map = new ArrayMap<>();
            map.put("biz_scene", Pissarro.instance().getConfig().getBizSence());
            map.put("biz_type", Pissarro.instance().getConfig().getBizType());
            int id = v.getId();
            if (id == R.id.bottom_filter) {
                Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Filter", PosePhotoEditUtil.map2UtParamString(map));
                mOnBottomClickListener.onBottomClick(TYPE_FILTER);
            } else if (id == R.id.bottom_sticker) {
                Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Sticker", PosePhotoEditUtil.map2UtParamString(map));
                mOnBottomClickListener.onBottomClick(TYPE_STICKER);
            } else if (id == R.id.bottom_edit) {
                Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Edit", PosePhotoEditUtil.map2UtParamString(map));
                mOnBottomClickListener.onBottomClick(TYPE_EDIT);
            } else if (id == R.id.bottom_tag) {
                Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Tag", PosePhotoEditUtil.map2UtParamString(map));
                mOnBottomClickListener.onBottomClick(TYPE_TAG);
            } else if (id == R.id.bottom_goods) {
                mOnBottomClickListener.onBottomClick(TYPE_GOODS);
            } else if (id == R.id.bottom_cut) {
                mOnBottomClickListener.onBottomClick(TYPE_CUT);
            }
        }
    }

    /**
     * Values passed to onBottomClick, numbered 1 to 6 in the order the entries are wired in
     * onViewCreated.
     */
    public static final int TYPE_FILTER = 1;
    public static final int TYPE_STICKER = 2;
    public static final int TYPE_EDIT = 3;
    public static final int TYPE_TAG = 4;
    public static final int TYPE_GOODS = 5;
    public static final int TYPE_CUT = 6;

    /**
     * Source-only annotation with no members, used to tag the int parameter of onBottomClick.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    public interface OnBottomClickListener {
        void onBottomClick(@Type int type);
    }
}
