/*
 * Reports, once per image message, whether the image shown was blurry and whether its thumbnail
 * and blurred version were already in the image cache, as one statistics event. The metric schema
 * is registered in the static initializer. reportImageCache checks both caches on a background
 * thread and then calls reportDimRate. reportDimRate reads the blur flag and the sender source
 * from the message's local extras and passes them to commitDimRate for upload. Commits happen only
 * after registration has succeeded.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.Map;

/**
 * 图片模糊度
 */
public class ImageDimReporter {

    /**
     * Set only when the statistics artifact was present at registration; commitDimRate returns
     * early while it is false.
     */
    private static boolean registered;
    /**
     * Created once and never filled here, so every commit carries only dimension values and shares
     * this same empty measure set.
     */
    private final static MeasureValueSet measureValues = MeasureValueSet.create();


    static {
        // Runs once at class load, and registerMetrics is not called anywhere else here. If the
        // statistics artifact is missing at that moment, registered stays false and every later
        // commit is skipped.
        registerMetrics();
    }

    private static void registerMetrics() {
        if (!registered) {
            Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
            if (statistics != null) {
                DimensionSet dimensions = DimensionSet.create();
                dimensions.addDimension("version"); // 2.2...
                dimensions.addDimension("biz_type"); // "dim_msg_rate"
                dimensions.addDimension("content_type");
                dimensions.addDimension("dim_state"); // 0:清晰 1:模糊
                dimensions.addDimension("cache_state"); // 0:未缓存 1:已缓存
                dimensions.addDimension("thumb_cache"); // 缩略图是否缓存
                dimensions.addDimension("msg_from");
                dimensions.addDimension("group"); // true群聊 false单聊

                // The dimension names registered here must match the keys set in commitDimRate;
                // the measure set is empty, matching the empty measureValues.
                statistics.register("health", "img_dim_rate", dimensions, MeasureSet.create());
                registered = true;
            }
        }
    }


    public static void reportDimRate(@Nullable final Message message, boolean thumbCached, boolean dimCached) {
        if (message == null) {
            return;
        }
        Map<String, String> extras = message.localExtras();
        // Messages without a recorded source are never reported, so msgFrom reaching commitDimRate
        // from this path is non-null.
        if (extras == null || extras.get("statistics_msg_from") == null) {
            return;
        }

        int imgType = NumberParser.parseInt(extras.get("img_no_blank_type_3"));
        // Only bit 0 of the stored type marks blur: a value of 3 gives 3 & 1 = 1, so blurry, while
        // 2 gives 0, so clear.
        boolean isdim = (imgType & 0x1) != 0;

        commitDimRate(message, isdim, thumbCached, dimCached, extras.get("statistics_msg_from"));
    }

    public static void reportImageCache(@Nullable final Message message, @Nullable final String thumbUrl, final String dimUrl) {

        // An empty thumbnail URL skips the report entirely, while an empty blurred-image URL only
        // counts as not cached.
        if (message == null || TextUtils.isEmpty(thumbUrl)) {
            return;
        }

        final ImageMagician magician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        if (magician != null) {
            // 缓存检查在后台线程执行
            ToastUtils5.getThread("DimImage").start(new Runnable() {
                @Override
                public void run() {
                    boolean dimCached = false;
                    if (!TextUtils.isEmpty(dimUrl)) {
                        dimCached = magician.hasImageCache(dimUrl);
                    }
                    reportDimRate(message, magician.hasImageCache(thumbUrl), dimCached);
                }
            });
        }
    }

    private static void commitDimRate(@Nullable final Message message, boolean isdim, boolean thumbCached, boolean dimCached, @Nullable String msgFrom) {
        if (!registered || message == null) {
            return;
        }

        Conversation conversation = message.conversation();
        if (conversation == null) {
            return;
        }

        MessageContent mc = message.messageContent();
        if (mc == null) {
            return;
        }

        // These flags are sent as "1"/"0", while the group flag below is sent as "true"/"false"
        // through String.valueOf.
        String isdimString = isdim ? "1" : "0";
        String thumbCachedString = thumbCached ? "1" : "0";
        String dimCachedString = dimCached ? "1" : "0";

        String contentTypeString = String.valueOf(mc.type());

        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (statistics == null) {
            return;
        }

        boolean isGrpChat = IMInterface.getInterfaceImpl().isGroupConversation(message.conversation());

        DimensionValueSet dimensions = DimensionValueSet.create();
        dimensions.setValue("version", "2.2");
        dimensions.setValue("biz_type", "dim_msg_rate");
        dimensions.setValue("content_type", contentTypeString);
        dimensions.setValue("dim_state", isdimString);
        dimensions.setValue("cache_state", dimCachedString);
        dimensions.setValue("thumb_cache", thumbCachedString);
        dimensions.setValue("msg_from", msgFrom == null ? "unknown_msg_from" : msgFrom);
        dimensions.setValue("group", String.valueOf(isGrpChat));

        statistics.commit("health", "img_dim_rate", dimensions, measureValues);
    }

}
