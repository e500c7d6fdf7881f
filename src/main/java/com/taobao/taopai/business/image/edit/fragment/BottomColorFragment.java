/*
 * Bottom panel for colour graffiti made of a ColorSelectorView, an undo button, and cancel and
 * confirm buttons. Colour picks and undo go to a ColorCallback, while cancel and confirm go to a
 * separate OnBottomClickListener; if either is unset, its events are dropped. The undo button
 * starts dimmed, and the host changes its look through setUndoAlpha.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.taobao.taopai.business.R;
import com.taobao.taopai.business.image.edit.view.ColorSelectorView;

public class BottomColorFragment extends BaseFragment
        implements View.OnClickListener, ColorSelectorView.OnColorCheckedListener {

    private OnBottomClickListener mOnBottomClickListener;

    private ColorCallback mCallback;

    private View mUndoView;

    private ColorSelectorView mColorSelectorView;

    public void setColorCallback(ColorCallback callback) {
        this.mCallback = callback;
    }

    public void setOnBottomClickListener(OnBottomClickListener onBottomClickListener) {
        this.mOnBottomClickListener = onBottomClickListener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.taopai_bottom_color_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUndoView = view.findViewById(R.id.undo);
        // Undo starts at 0.3 alpha; only its look changes, and its click still reaches the
        // callback.
        setUndoAlpha(DEFAULT_UNABLED_ALPHA);
        mUndoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onGraffitiUndo();
                }
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);
        mColorSelectorView = (ColorSelectorView) view.findViewById(R.id.color_selector);
        mColorSelectorView.setOnColorCheckedListener(this);
    }

    @Override
    public void onColorChecked(int color) {
        if (mCallback != null) {
            mCallback.onColorSelected(color);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            if (mOnBottomClickListener != null) {
                mOnBottomClickListener.onClickCancel();
            }
        } else if (id == R.id.confirm) {
            if (mOnBottomClickListener != null) {
                mOnBottomClickListener.onClickOk();
            }
        }
    }

    /**
     * Must be called after onViewCreated, because mUndoView is null before then; callers pass
     * DEFAULT_ENABLED_ALPHA or DEFAULT_UNABLED_ALPHA.
     */
    public void setUndoAlpha(float alpha) {
        ViewCompat.setAlpha(mUndoView, alpha);
    }

    public static final float DEFAULT_ENABLED_ALPHA = 1.0F;
    public static final float DEFAULT_UNABLED_ALPHA = 0.3F;

    public interface OnBottomClickListener {
        void onClickCancel();

        void onClickOk();
    }

    /**
     * Kept apart from OnBottomClickListener, so undo and colour changes can go to a different
     * receiver than cancel and confirm.
     */
    public interface ColorCallback {
        void onGraffitiUndo();

        void onColorSelected(int color);
    }
}
