package unnamed;

import android.content.res.Resources;
import android.view.View;

import com.alibaba.doraemon.statistics.Statistics;

/**
 * Reports a click on a view to the statistics artifact, named by the view's id entry (for example
 * "chatting_tv_duplicate_btn"), or by its class when the view has no id.
 */
public final class ClickTracker {

    private ClickTracker() {
    }

    public static void track(View view) {
        Statistics statistics = ArtifactLocator.getStatistics();
        if (view == null || statistics == null) {
            return;
        }
        statistics.ctrlClicked(nameOf(view));
    }

    private static String nameOf(View view) {
        int id = view.getId();
        if (id != View.NO_ID) {
            try {
                return view.getResources().getResourceEntryName(id);
            } catch (Resources.NotFoundException e) {
                return String.valueOf(id);
            }
        }
        return view.getClass().getSimpleName();
    }
}
