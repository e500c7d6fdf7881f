/*
 * Wraps a list of CelebrateItem with a version. fromIDL returns null for a null model, and
 * celebrateObjects stays null when the model list is null or empty, as CelebrateItem.fromIDLList
 * gives.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.idl.CelebrateListModel;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class CelebrateList {
    @JSONField(name = "celebrateObjectList")
    public List<CelebrateItem> celebrateObjects;

    @JSONField(name = "version")
    public long version;

    public static CelebrateList fromIDL(CelebrateListModel model){
        CelebrateList result = null;
        if(model != null){
            result = new CelebrateList();
            result.celebrateObjects = CelebrateItem.fromIDLList(model.celebrateModelList);
            result.version = NumberParser.parse(model.version);
        }
        return result;
    }
}
