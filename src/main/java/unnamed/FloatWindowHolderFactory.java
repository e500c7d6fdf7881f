/*
 * Maps a float window type code to a new holder for the living, feeds or approval type; any other
 * code yields null, so callers must check the result.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.model.FloatWindowObject;

public class FloatWindowHolderFactory {
    public static FloatWindowViewHolder create(int floatWindowType) {
        FloatWindowViewHolder viewHolder = null;
        if (floatWindowType == FloatWindowObject.FloatWindowType.LIVING.type) {
            viewHolder = new LivingFloatHolder();
        } else if (floatWindowType == FloatWindowObject.FloatWindowType.FEEDS.type) {
            viewHolder = new FloatWindowFeedsHolder();
        }else if (floatWindowType == FloatWindowObject.FloatWindowType.APPROVAL.type) {
            viewHolder = new ApprovalFloatWindowViewHolder();
        }
        return viewHolder;
    }
}
