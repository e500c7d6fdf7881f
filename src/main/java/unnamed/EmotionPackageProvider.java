package unnamed;

import com.alibaba.android.dingtalkim.models.EmotionPackageObject;

import java.util.List;

/**
 * 表情包相关数据提供者
 *
 */
public interface EmotionPackageProvider {
    /**
     * 获取表情包列表
     *
     * @param version 本地数据的最新版本号
     * @param listener 表情包列表数据的监听
     */
    void getEmotionPackageList(long version, DataListener2<EmotionPackageList2> listener);

    /**
     * 拉取表情包内的明细数据
     *
     * @param packageId 需要获取明细的表情包ID
     * @param listener 明细数据获取的回调
     */
    void getEmotionPackageDetail(long packageId, DataListener2<EmotionPackageDetail> listener);

    /**
     * 购入指定ID的表情包
     *
     * @param packageId 需要操作购入的表情包ID
     * @param listener 购入成功与否的回调
     */
    void purchaseEmotionPackage(long packageId, DataListener2<Void> listener);

    /**
     * 获取这个用户所购买过的表情包列表。
     *
     * @param listener 表情包数据的回调
     */
    void getPurchasedEmotionPackages(DataListener2<List<EmotionPackageObject>> listener);
}
