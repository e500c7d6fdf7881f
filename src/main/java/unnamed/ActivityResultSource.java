package unnamed;

import android.content.Intent;

/**
 * Source of activity results for activity or fragment.
 */
public interface ActivityResultSource {
    /**
     * Interface definition for a callback to be invoked when an activity result is dispatched to this
     * source.
     */
    public interface ActivityResultListener {

        //返回：结果(和它的数据)是否被本地消耗
        boolean onActivityResult(ActivityResultSource source, int requestCode, int resultCode, Intent data);
    }
}
