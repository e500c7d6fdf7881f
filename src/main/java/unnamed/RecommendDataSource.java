/*
 * Storage operations on type T; int results are counts, and callers treat negatives as failure.
 */
package unnamed;

import com.alibaba.wukong.Callback;

import java.util.Collection;

interface RecommendDataSource<T> {

    void queryAll(Callback<Collection<T>> callback);//查全部数据

    int insert(Collection<T> data); // 插入数据集

    int delete(Collection<T> data);//删除的数据集

    int deleteAll();
}
