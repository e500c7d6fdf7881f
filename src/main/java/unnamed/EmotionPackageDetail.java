/*
 * Converts an EmotionPackageDetailModel into a plain package record, copying its descriptive
 * fields and converting each emotion with Emotion.fromModel.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.idl.EmotionModel;
import com.alibaba.android.dingtalkim.models.idl.EmotionPackageDetailModel;

import java.util.ArrayList;
import java.util.List;

public class EmotionPackageDetail {
    public long packageId;
    public int state;
    public String name;
    public String bannerMediaId;
    public String declare;
    public String packageMediaId;
    public String copyright;
    public String declareUrl;
    public List<Emotion> emotions;
    public String iconMediaId;
    public String shortDesc;
    public String fullDesc;
    public int price;

    public static EmotionPackageDetail fromModel(EmotionPackageDetailModel m) {
        if (m == null) {
            return null;
        }

        EmotionPackageDetail e = new EmotionPackageDetail();
        e.bannerMediaId = m.bannerMediaId;
        // emotions stays null, not empty, when the model has no emotions. Entries whose conversion
        // returns null are skipped, so the list can be shorter than the model's.
        if (m.emotions != null && m.emotions.size() > 0) {
            List<Emotion> ees = new ArrayList<>();
            for (EmotionModel em : m.emotions) {
                Emotion emobj = Emotion.fromModel(em);
                if (emobj != null) {
                    ees.add(emobj);
                }
            }
            e.emotions = ees;
        }
        e.copyright = m.copyright;
        e.declare = m.declare;
        e.declareUrl = m.declareUrl;
        e.fullDesc = m.fullDesc;
        e.name = m.name;
        // packageId, state and price are copied directly, with no NumberParser step as in
        // Emotion.fromModel.
        e.packageId = m.packageId;
        e.state = m.state;
        e.packageMediaId = m.packageMediaId;
        e.iconMediaId = m.iconMediaId;
        e.shortDesc = m.shortDesc;
        e.price = m.price;
        return e;
    }
}
