/*
 * Single-row adapter that shows an empty-state view with an icon, a progress bar and a title.
 * getView builds the view from the current fields each time. The setters do not notify the list,
 * so a change appears on the next getView call.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class EmptyWorkAdapter extends BaseAdapter {
    private Activity activity;
    private int emptyIcon;
    private String description;
    private String title;
    private boolean loading;

    public EmptyWorkAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public int getCount() {
        // Always exactly one row: the empty-state view.
        return 1;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The recycled view argument is not reused; a new layout is inflated on every call.
        View emptyView = activity.getLayoutInflater().inflate(AppResources11.LayoutIds.empty_work_layout, null);
        ImageView ivEmptyIcon = (ImageView) emptyView.findViewById(AppResources11.ViewIds.img_empty_icon);
        // An emptyIcon of 0 keeps the image defined in the layout.
        if (emptyIcon != 0) {
            ivEmptyIcon.setImageResource(emptyIcon);
        }

        // The progress bar and the icon never show together: loading shows the bar and hides the
        // icon.
        emptyView.findViewById(AppResources11.ViewIds.progress_bar).setVisibility(loading ? View.VISIBLE : View.GONE);
        ivEmptyIcon.setVisibility(loading ? View.GONE : View.VISIBLE);

        // A non-empty title wins over description; when both are empty, the layout's own text
        // stays.
        String text = !TextUtils.isEmpty(title) ? title : description;
        if (!TextUtils.isEmpty(text)) {
            ((TextView) emptyView.findViewById(AppResources11.ViewIds.tv_empty_title)).setText(text);
        }
        return emptyView;
    }
}
