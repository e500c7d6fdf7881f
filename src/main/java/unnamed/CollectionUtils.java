package unnamed;

import java.util.List;

public class CollectionUtils {

    /**
     * False for null as well as for an empty list.
     */
    public static boolean isNotEmpty(List list) {
        return list != null && list.size() > 0;
    }

}
