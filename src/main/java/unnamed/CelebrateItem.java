/*
 * Holds one celebration entry, filled either by fastjson through the JSONField names or from a
 * CelebrateModel by fromIDL. fromIDL copies the keyword and image list references as they are and
 * converts type and the quick-like list through helpers. fromIDLList drops entries that convert to
 * null, and returns null rather than an empty list for null or empty input.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.idl.CelebrateModel;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class CelebrateItem {
    @JSONField(name = "keyWordList")
    public List<String> keyWords;

    @JSONField(name = "fallImageList")
    public List<String> fallImages;

    @JSONField(name = "type")
    public int type;

    @JSONField(name = "quickLikeObjectList")
    public List<QuickLike> quickLikes;

    /**
     * True only when keyWords, fallImages and quickLikes are all non-null and non-empty; type is
     * not checked.
     */
    public boolean isValid() {
        return (keyWords != null && !keyWords.isEmpty() && fallImages != null && !fallImages.isEmpty() && quickLikes != null && !quickLikes.isEmpty());
    }

    public static CelebrateItem fromIDL(CelebrateModel model){
        CelebrateItem object = null;
        if(model != null){
            object = new CelebrateItem();
            object.keyWords = model.keyWords;
            object.fallImages = model.fallImages;
            object.type = NumberParser.parse(model.type);
            object.quickLikes = QuickLike.fromModelList(model.quickLikes);
        }
        return object;
    }

    public static List<CelebrateItem> fromIDLList(List<CelebrateModel> models){
        List<CelebrateItem> objects = null;
        if(models != null && !models.isEmpty()){
            objects = new ArrayList<CelebrateItem>();
            for(CelebrateModel model : models){
                CelebrateItem object = CelebrateItem.fromIDL(model);
                if(object != null) {
                    objects.add(object);
                }
            }
        }
        return objects;
    }

    /**
     * Type 2 counts as both special and primary, while type 3 is special but not primary.
     */
    public boolean isSpecialType() {
        return type == 2 || type == 3;
    }

    public boolean isPrimaryType() {
        return type == 2;
    }
}
