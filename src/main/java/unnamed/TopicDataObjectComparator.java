/*
 * Orders TopicDataObject values by ascending sort, placing null entries after all non-null ones.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.TopicDataObject;

import java.util.Comparator;

public class TopicDataObjectComparator implements Comparator<TopicDataObject> {
    @Override
    public int compare(TopicDataObject topic1, TopicDataObject topic2) {
        int result = 0;

        if (topic1 == null && topic2 == null) {
            result = 0;
        } else if (topic1 == null && topic2 != null) {
            result = 1;
        } else if (topic1 != null && topic2 == null) {
            result = -1;
        } else {
            long sort = topic1.sort - topic2.sort;
            // Example: sorts 3 and 5 give -2, returned as -1, so the topic with sort 3 comes
            // first.
            result = sort == 0 ? 0 : sort > 0 ? 1 : -1;
        }

        return result;
    }
}
