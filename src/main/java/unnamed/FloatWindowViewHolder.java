/*
 * Base class for the views shown in the floating-window area. Subclasses report their window type,
 * build their view in initView and fill it in bindData; the adapter and presenter are passed in
 * through setters. The status, fold, unfold and reset hooks default to an empty string or do
 * nothing, and getHeightOffset returns -1 unless overridden.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalkim.base.model.FloatWindowObject;

public abstract class FloatWindowViewHolder {

    protected FloatWindowAdapter floatWindowAdapter;
    protected OneBoxPresenter oneBoxCenter;
    public void setOneBoxCenter(OneBoxPresenter oneBoxCenter){
        this.oneBoxCenter = oneBoxCenter;
    }
    public abstract int getFloatWindowType();
    public abstract View getView();
    public abstract void initView(final Activity activity, View convertView, ViewGroup parent);
    public abstract void bindData(final Activity activity, FloatWindowObject floatWindowObject);
    public void setFloatWindowAdapter(FloatWindowAdapter floatWindowAdapter) {
        this.floatWindowAdapter = floatWindowAdapter;
    }

    public String getStatus(){
        return "";
    }

    public void onFolded(boolean onlyView) {

    }

    public void onUnfolded(boolean onlyView) {

    }

    public void onReset() {

    }

    public int getHeightOffset() {
        return -1;
    }
}
