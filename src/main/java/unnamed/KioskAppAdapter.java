package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvivex.emmsdk.base.model.LauncherAppInfo;

import java.util.List;

/**
 * The kiosk launcher grid: one cell (icon and label) an allowed app.
 */
public class KioskAppAdapter extends BaseAdapter {
    private final Context context;
    private final List<LauncherAppInfo> apps;

    public KioskAppAdapter(Context context, List<LauncherAppInfo> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public LauncherAppInfo getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.obvivex_item_kiosk_app, parent, false);
        }
        LauncherAppInfo app = apps.get(position);
        ((ImageView) view.findViewById(R.id.obvivex_kiosk_app_icon)).setImageDrawable(app.icon);
        ((TextView) view.findViewById(R.id.obvivex_kiosk_app_name)).setText(app.appName);
        return view;
    }
}
