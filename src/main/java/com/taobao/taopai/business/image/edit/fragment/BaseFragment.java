/*
 * Base for the editor's panel fragments: a subclass supplies only a layout id, which onCreateView
 * inflates without attaching to the container, and a single listener can be told about visibility
 * changes. onResume replays onHiddenChanged(false) while the fragment is visible, so the listener
 * hears "shown" on resume as well as on show and hide transactions.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.taopai.business.EditorComponent;
import com.taobao.taopai.business.common.ObjectLocator;

public abstract class BaseFragment extends Fragment {

    /**
     * Precondition: the fragment is attached and its host activity implements ObjectLocator;
     * otherwise the cast or the locate call throws.
     */
    protected final EditorComponent getComponent() {
        @SuppressWarnings(value="ConstantConditions")
        ObjectLocator<?> locator = (ObjectLocator<?>) getActivity();
        return (EditorComponent) locator.locate(null, EditorComponent.class);
    }

    public abstract int getLayoutResId();

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Declared final so that every subclass gets its view only through getLayoutResId.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisible()) {
            onHiddenChanged(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (null != mOnHiddenChangedListener) {
            mOnHiddenChangedListener.onHiddenChanged(this, hidden);
        }
    }

    private OnHiddenChangedListener mOnHiddenChangedListener;

    public void setOnHiddenChangedListener(OnHiddenChangedListener onHiddenChangedListener) {
        this.mOnHiddenChangedListener = onHiddenChangedListener;
    }

    public interface OnHiddenChangedListener {
        void onHiddenChanged(Fragment fragment, boolean hidden);
    }
}
