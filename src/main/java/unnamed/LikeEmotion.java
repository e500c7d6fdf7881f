/*
 * Carries one like emotion's uuid, type, title, weight, organisation ids, URL prefix and media
 * ids; it is built from a LikeEmotionModel, and its JSON names match the field names.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.models.idl.LikeEmotionModel;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class LikeEmotion {
    @JSONField(name = "praiseUuid")
    public String praiseUuid;

    @JSONField(name = "praiseType")
    public int praiseType;

    @JSONField(name = "orgIds")
    public List<Long> orgIds;

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "weight")
    public int weight;

    @JSONField(name = "shareMediaId")
    public String shareMediaId;

    @JSONField(name = "largeMediaId")
    public String largeMediaId;

    @JSONField(name = "mediumMediaId")
    public String mediumMediaId;

    @JSONField(name = "smallMediaId")
    public String smallMediaId;

    @JSONField(name = "urlPrefix")
    public String urlPrefix;

    public static LikeEmotion fromModel(LikeEmotionModel m) {
        if(m == null) {
            return null;
        }
        LikeEmotion e = new LikeEmotion();
        e.smallMediaId = m.smallMediaId;
        e.mediumMediaId = m.mediumMediaId;
        e.largeMediaId = m.largeMediaId;
        // praiseType and weight go through NumberParser; every other field is copied unchanged.
        e.praiseType = NumberParser.parseInt(m.praiseType);
        e.weight = NumberParser.parseInt(m.weight);
        e.urlPrefix = m.urlPrefix;
        e.praiseUuid = m.praiseUuid;
        e.title = m.title;
        e.orgIds = m.orgIds;
        e.shareMediaId = m.shareMediaId;

        return e;
    }

    /**
     * All three sizes must be present. fromModel does not check this, but LikeEmotions.fromModel
     * drops any entry that fails the check.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(smallMediaId) && !TextUtils.isEmpty(mediumMediaId)
                && !TextUtils.isEmpty(largeMediaId);
    }
}
