/*
 * Turns QuickLikeModel objects into QuickLike values, whose fields carry fastjson names for JSON
 * conversion.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.idl.QuickLikeModel;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class QuickLike {
    @JSONField(name = "type")
    public int type;
    @JSONField(name = "btnIcon")
    public String buttonIcon;
    @JSONField(name = "sendTextList")
    public List<String> sendTexts;

    /**
     * A null model yields null. The type is unboxed to an int, and the sendTexts list is assigned
     * by reference, so both objects share one list.
     */
    public static QuickLike fromModel(QuickLikeModel quickLikeModel) {
        QuickLike quickLike = null;
        if (quickLikeModel != null) {
            quickLike = new QuickLike();
            quickLike.type = NumberParser.unbox(quickLikeModel.type);
            quickLike.buttonIcon = quickLikeModel.btnIcon;
            quickLike.sendTexts = quickLikeModel.sendTexts;
        }
        return quickLike;
    }

    /**
     * A null or empty input returns null rather than an empty list, and any model that maps to
     * null is skipped, so [m1, null, m2] gives two entries.
     */
    public static List<QuickLike> fromModelList(List<QuickLikeModel> quickLikeModels) {
        List<QuickLike> quickLikes = null;
        if (quickLikeModels != null && !quickLikeModels.isEmpty()) {
            quickLikes = new ArrayList<QuickLike>();
            for (QuickLikeModel quickLikeModel : quickLikeModels) {
                QuickLike quickLike = QuickLike.fromModel(quickLikeModel);
                if (quickLike != null) {
                    quickLikes.add(quickLike);
                }
            }
        }
        return quickLikes;
    }
}
