// Stand-in for the Doraemon ListPreLoader (not published): a list's scroll listener that loads the
// images of the next items (the previous ones with appendStart) before they scroll into view, up to
// maxPreload items ahead, into the image caches; a later pass cancels loads that fell out of the window.
package com.alibaba.doraemon.impl.image;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageDrawableRequest;
import com.alibaba.doraemon.image.ImageMagician;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class ListPreLoader implements AbsListView.OnScrollListener {

    /** The items at a list position and the image request of each. */
    public interface PreloadModelProvider<T> {
        List<T> getPreloadItems(int position);

        ImageDrawableRequest getPreloadRequest(T item);
    }

    private final Context context;
    private final PreloadModelProvider provider;
    private final int maxPreload;
    private final boolean appendStart;
    private final Map<String, ImageView> loading = new LinkedHashMap<>();

    protected ListPreLoader(Context context, PreloadModelProvider provider, int maxPreload, boolean appendStart) {
        this.context = context.getApplicationContext();
        this.provider = provider;
        this.maxPreload = maxPreload;
        this.appendStart = appendStart;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
        int from = appendStart ? Math.max(0, firstVisible - maxPreload) : firstVisible + visibleCount;
        int to = appendStart ? firstVisible : Math.min(totalCount, from + maxPreload);
        Map<String, ImageDrawableRequest> wanted = new LinkedHashMap<>();
        for (int i = from; i < to; i++) {
            List<Object> items = provider.getPreloadItems(i);
            if (items == null) {
                continue;
            }
            for (Object item : items) {
                ImageDrawableRequest r = provider.getPreloadRequest(item);
                if (r != null && r.getUrl() != null) {
                    wanted.put(r.getUrl(), r);
                }
            }
        }
        for (Map.Entry<String, ImageView> e : new ArrayList<>(loading.entrySet())) {
            if (!wanted.containsKey(e.getKey())) {
                loading.remove(e.getKey());
                cancel(e.getValue(), new ImageDrawableRequest(e.getKey(), 0, null));
            }
        }
        for (Map.Entry<String, ImageDrawableRequest> e : wanted.entrySet()) {
            if (!loading.containsKey(e.getKey())) {
                ImageView target = new ImageView(context);
                loading.put(e.getKey(), target);
                loadRequest(target, e.getValue());
            }
        }
    }

    /** Loads one request into an off-screen view, which fills the caches. */
    protected void loadRequest(ImageView view, ImageDrawableRequest request) {
        ((ImageMagician) Doraemon.getArtifact(ImageMagician.IMAGE_ARTIFACT)).setImageDrawable(view, request);
    }

    /** Stops caring about a load: the view is pointed at nothing, so a late result is not put on it. */
    public void cancel(ImageView view, ImageDrawableRequest request) {
        ((ImageMagician) Doraemon.getArtifact(ImageMagician.IMAGE_ARTIFACT)).setImageDrawable(view, null, null);
    }
}
