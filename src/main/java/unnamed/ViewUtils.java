package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class ViewUtils {


    /**
     * 为TextView设置文本（内容为空时不显示）。
     *
     * @param tv 目标TextView
     * @param string 内容
     */
    public static void setTextOrHide(TextView tv, String string) {
        // A null view is ignored.
        if (tv == null) {
            return;
        }

        // Null or empty text sets GONE, so the view takes no layout space. The previous text is
        // left in place.
        if (!TextUtils.isEmpty(string)) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(string);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * Makes a view take clicks and focus, as a button does. Does nothing for a null view.
     */
    public static void setupClickView(View view) {
        if (view != null) {
            view.setClickable(true);
            view.setFocusable(true);
        }
    }


    /**
     * 设置控件可见性。若目标控件为空，不进行相应操作。
     *
     * @param view 目标控件
     * @param visibility 可见性
     */
    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

}
