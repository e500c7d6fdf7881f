package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.dinggov.debug.network.core.NetworkRecord;
import com.alibaba.dinggov.debug.view.widget.net.NetworkDetailView;

import java.util.List;

/**
 * The two pages of a recorded call's detail: page 0 shows its request, page 1 its response.
 */
public class NetworkDetailPagerAdapter extends PagerAdapter {
    private final List<NetworkDetailView> views;

    public NetworkDetailPagerAdapter(List<NetworkDetailView> views, NetworkRecord record) {
        this.views = views;
        views.get(0).showRequest(record);
        views.get(1).showResponse(record);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
