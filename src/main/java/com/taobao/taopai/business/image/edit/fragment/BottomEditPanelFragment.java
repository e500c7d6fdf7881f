/*
 * Secondary edit panel offering clip, graffiti and mosaic tools plus a close button. onViewCreated
 * reads the shared Pissarro Config to switch tools on. A tool click logs a statistics event and
 * forwards a Type to the panel listener, while close is handed straight to a separate listener.
 * The static block runs once when the class loads, before any instance exists, and lets AppCompat
 * load vector drawables from resources.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDelegate;
import android.util.ArrayMap;
import android.view.View;

import com.taobao.taopai.business.R;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.pose.edit.PosePhotoEditUtil;

import java.util.Map;

public class BottomEditPanelFragment extends BaseFragment implements View.OnClickListener {

    private View.OnClickListener mOnCloseClickListener;

    private OnPanelClickListener mOnPanelClickListener;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Must be set before onViewCreated: the close button takes the listener value at that point,
     * and later calls do not reach it.
     */
    public void setOnCloseClickListener(View.OnClickListener onCloseClickListener) {
        this.mOnCloseClickListener = onCloseClickListener;
    }

    public void setOnPanelClickListener(OnPanelClickListener onPanelClickListener) {
        this.mOnPanelClickListener = onPanelClickListener;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Config config = Pissarro.instance().getConfig();
        final View graffiti = view.findViewById(R.id.pen);
        graffiti.setOnClickListener(this);
        if (config.isEnableGraffiti()) {
            graffiti.setVisibility(View.VISIBLE);
        }

        final View cut = view.findViewById(R.id.cut);
        cut.setOnClickListener(this);
        // Clip needs both multiple-image mode and its own flag; graffiti and mosaic each need only
        // their own flag.
        if (config.isMultiple() && config.isEnableClip()) {
            cut.setVisibility(View.VISIBLE);
        }

        final View mosaic = view.findViewById(R.id.mosaic);
        mosaic.setOnClickListener(this);
        if (config.isEnableMosaic()) {
            mosaic.setVisibility(View.VISIBLE);
        }

        final View close = view.findViewById(R.id.close);
        close.setOnClickListener(mOnCloseClickListener);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.taopai_bottom_edit_panel;
    }

    @Override
    public void onClick(View v) {
        // Without a panel listener, tool clicks are ignored and nothing is logged.
        if (mOnPanelClickListener != null) {
            Map<String, String> map = new ArrayMap<>();
            map.put("biz_scene", Pissarro.instance().getConfig().getBizSence());
            map.put("biz_type", Pissarro.instance().getConfig().getBizType());
            int id = v.getId();
            if (id == R.id.cut) {
                Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Clip", PosePhotoEditUtil.map2UtParamString(map));
                mOnPanelClickListener.onPanelClick(Type.CUT);
            } else if (id == R.id.pen) {
                Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Graffiti", PosePhotoEditUtil.map2UtParamString(map));
                mOnPanelClickListener.onPanelClick(Type.PEN);
            } else if (id == R.id.mosaic) {
                Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Mosaic", PosePhotoEditUtil.map2UtParamString(map));
                mOnPanelClickListener.onPanelClick(Type.MOSAIC);
            }
        }
    }

    /**
     * Passed to onPanelClick; CUT is logged as "Clip" and PEN as "Graffiti".
     */
    public enum Type {
        CUT, PEN, MOSAIC
    }

    public interface OnPanelClickListener {
        void onPanelClick(Type type);
    }
}
