/*
 * Contract for a card view: it exposes its View, binds or updates JSON data with widget info,
 * configures one button and a listener, and can be reset or cleared.
 */
package unnamed;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

public interface ActionCardView {

    public View getView();

    public void bindData(final WidgetInfo widgetInfo, final JSONObject data);

    public void updateData(final WidgetInfo widgetInfo,  JSONObject data);

    public void setButton(String buttonText, boolean enable, View.OnClickListener listener);

    public void setListener(ClickListener listener);

    public void reset();

    public void clear();

    public static interface ClickListener {
    }
}
