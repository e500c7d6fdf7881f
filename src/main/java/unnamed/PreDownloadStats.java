/*
 * Reports whether an image was pre-downloaded and whether it is cached, as a health event under
 * predownload_hit. The statistics schema is registered once, in the static initializer. commitHit
 * only writes a log line unless that registration succeeded. Each commit reads the hit flag from
 * the message's local extras and the cache state from ImageMagician, then sends five string
 * dimensions and no measures.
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
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.Map;

public class PreDownloadStats {
    /**
     * Set only by registerStatistics. If the statistics artifact is missing at class load, it
     * stays false for the life of the class.
     */
    private static boolean registered = false;

    static {
        registerStatistics();
    }

    private PreDownloadStats() {
    }

    private static void registerStatistics() {
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (statistics == null) {
            PreDownloadLogger.log("[register] statistics = null");
        } else {
            DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet.addDimension("pre_download_state");
            dimensionSet.addDimension("cache_state");
            dimensionSet.addDimension("is_grp_chat");
            dimensionSet.addDimension("msg_type");
            dimensionSet.addDimension("version");
            // These dimension names must match the keys that commitHitDetail sets, which commits
            // against this same module and point.
            statistics.register("health", "predownload_hit", dimensionSet, MeasureSet.create());
            registered = true;
        }
    }


    public static void commitHit(@Nullable Message message, @Nullable String uniqueKey) {
        // A null message or empty key is dropped silently here, as are a missing image loader or
        // missing content further down.
        if (!registered) {
            PreDownloadLogger.log("[commit] is not registered");
        } else if (!(message == null) && !TextUtils.isEmpty(uniqueKey)) {

            ImageMagician magician = (ImageMagician) Doraemon.getArtifact("IMAGE");
            if (magician == null) {
                return;
            }

            MessageContent content = message.messageContent();
            if (content == null) {
                return;
            }
            Map<String, String> extras = message.localExtras();
            if (extras == null) {
                commitHitDetail(false, uniqueKey, magician, content, message);
            } else {
                // Bit 2 of this value marks a pre-download hit, parsed with 0 as the default.
                // Example: "6" gives 6 & 2 = 2, a hit; "5" gives 5 & 2 = 0, no hit. No extras at
                // all count as no hit.
                String noBlankType = extras.get("img_no_blank_type_3");
                int _type = NumberParser.toInt(noBlankType, 0);
                commitHitDetail(
                        (_type & 2) != 0,
                        uniqueKey,
                        magician,
                        content,
                        message
                );
            }
        }
    }

    private static void commitHitDetail(
            boolean preDownloadHit,
            String uniqueKey,
            ImageMagician magician,
            MessageContent content,
            Message message
    ) {
        // Each dimension is sent as a string, such as "true" or the numeric content type.
        boolean isGrpChat = IMInterface.getInterfaceImpl().isGroupConversation(message.conversation());
        DimensionValueSet valueSet = DimensionValueSet.create();

        valueSet.setValue("pre_download_state", String.valueOf(preDownloadHit));
        valueSet.setValue("cache_state", String.valueOf(magician.hasImageCache(uniqueKey)));
        valueSet.setValue("is_grp_chat", String.valueOf(isGrpChat));
        valueSet.setValue("msg_type", String.valueOf(content.type()));
        valueSet.setValue("version", "3.1");

        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (statistics == null) {
            PreDownloadLogger.log("[commit] statistics = null");
        } else {
            statistics.commit("health", "predownload_hit", valueSet, MeasureValueSet.create());
        }
    }
}
