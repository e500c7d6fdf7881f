/*
 * Holds a versioned list of like emotions converted from a LikeEmotionResultModel and draws one at
 * random, weighted by each entry's weight. fromModel keeps only the entries that pass
 * LikeEmotion.isValid. The total weight and the random source are created lazily on the first
 * draw, and neither is written to JSON.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.idl.LikeEmotionModel;
import com.alibaba.android.dingtalkim.models.idl.LikeEmotionResultModel;
import com.alibaba.fastjson.annotation.JSONField;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LikeEmotions {
    @JSONField(name = "version")
    public long version;

    @JSONField(name = "likeEmotionObjectList")
    public List<LikeEmotion> likeEmotions;

    /**
     * -1 means the total has not been computed yet; the first pickRandom sets it and later draws
     * on this instance reuse it.
     */
    @JSONField(serialize = false)
    private long cachedTotalWeight = -1;

    @JSONField(serialize = false)
    private Random random;

    public static LikeEmotions fromModel(LikeEmotionResultModel m) {
        if (m == null) {
            return null;
        }
        LikeEmotions les = new LikeEmotions();
        if (m.likeEmotionModelList != null && !m.likeEmotionModelList.isEmpty()) {
            les.likeEmotions = new ArrayList<LikeEmotion>();
            for (LikeEmotionModel lem : m.likeEmotionModelList) {
                LikeEmotion le = LikeEmotion.fromModel(lem);
                if (le != null && le.isValid()) {
                    les.likeEmotions.add(le);
                }
            }
        }
        les.version = NumberParser.parseLong(m.version);
        return les;
    }

    @JSONField(serialize = false)
    public boolean isAvailable() {
        // A negative version or a missing or empty list makes the set unusable, and pickRandom
        // then returns null.
        return version >= 0 && likeEmotions != null && !likeEmotions.isEmpty();
    }

    public LikeEmotions copy() {
        LikeEmotions dup = new LikeEmotions();
        dup.version = version;
        if (likeEmotions != null && !likeEmotions.isEmpty()) {
            // The copy gets a new list holding the same LikeEmotion objects, and it starts with no
            // cached total and no random source.
            dup.likeEmotions = new ArrayList<LikeEmotion>(likeEmotions);
        }
        return dup;
    }

    @JSONField(serialize = false)
    public LikeEmotion pickRandom() {
        LikeEmotion ret = null;

        if (!isAvailable()) {
            return null;
        }

        if (likeEmotions == null || likeEmotions.isEmpty()) {
            return null;
        }
        if (likeEmotions.size() == 1) {
            return likeEmotions.get(0);
        }

        if (cachedTotalWeight < 0) {
            cachedTotalWeight = 0;
            for (LikeEmotion le : likeEmotions) {
                if (le != null) {
                    // Weights of zero or less are set to 1 in place, so every entry can be drawn
                    // and later sums stay consistent.
                    if (le.weight <= 0) {
                        le.weight = 1;
                    }
                    cachedTotalWeight += le.weight;
                }
            }
        }

        if (cachedTotalWeight <= 0) {
            cachedTotalWeight = 0;
            return null;
        }

        ensureRandom();

        // For weights 1 and 3 the total is 4 and target falls in 0..3: 0 picks the first entry and
        // 1 to 3 pick the second, a 1-in-4 and a 3-in-4 chance.
        long target = (long) (cachedTotalWeight * random.nextFloat());
        int begin = 0;
        for (LikeEmotion le : likeEmotions) {
            if (le == null) {
                continue;
            }
            if ((target >= begin) && (target < (begin + le.weight))) {
                return le;
            } else {
                begin += le.weight;
            }
        }

        return ret;
    }

    private void ensureRandom() {
        // SHA1PRNG when available, plain Random otherwise
        if (random == null) {
            try {
                random = SecureRandom.getInstance("SHA1PRNG");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            if (random == null) {
                random = new Random();
            }
        }
    }

}
