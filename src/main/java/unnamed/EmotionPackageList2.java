/*
 * Converts an EmotionPackageList into a list of EmotionPackageObject built by fromIdl, plus a
 * version read through NumberParser.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.EmotionPackageObject;
import com.alibaba.android.dingtalkim.models.idl.EmotionPackageList;
import com.alibaba.android.dingtalkim.models.idl.EmotionPackageModel;

import java.util.ArrayList;
import java.util.List;

public class EmotionPackageList2 {
    public List<EmotionPackageObject> packages;
    public long version;

    public static EmotionPackageList2 fromModel(EmotionPackageList m) {
        if (m == null) {
            return null;
        }
        EmotionPackageList2 epl = new EmotionPackageList2();
        // packages stays null when the model has no packages, and conversions that return null are
        // dropped.
        if (m.emotionPackages != null && m.emotionPackages.size() > 0) {
            List<EmotionPackageObject> eps = new ArrayList<EmotionPackageObject>();
            for (EmotionPackageModel epm : m.emotionPackages) {
                EmotionPackageObject epo = EmotionPackageObject.fromIdl(epm);
                if (epo != null) {
                    eps.add(epo);
                }
            }
            epl.packages = eps;
        }
        epl.version = NumberParser.parseLong(m.version);
        return epl;
    }
}
