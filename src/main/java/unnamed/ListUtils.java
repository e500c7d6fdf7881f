/*
 * List helpers that treat null and empty alike: a non-empty list is copied into a new ArrayList,
 * an empty one gives null, and collections can be tested for null-or-empty.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 用于处理list相关的工具类
 */

public class ListUtils {
    /**
     * list如果不为空的话，拷贝一份新的list，否则返回null
     */
    public static <T> List<T> copyIfNotEmpty(List<T> conversations) {
        List<T> list = null;
        if (conversations != null && !conversations.isEmpty()){
            list = new ArrayList<T>(conversations);
        }
        return list;
    }

    /**
     * 判断集合是否为null或者是空
     */
    public static boolean isNullOrEmpty(Collection collection){
        return collection == null || collection.size() == 0;
    }
}
