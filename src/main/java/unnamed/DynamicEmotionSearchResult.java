/*
 * Converts a DynamicEmotionSearchModel page of search results into a plain result holding the
 * paging cursor, the hasMore flag, the emotion list and factor. fromIDL returns null for a null
 * model. Otherwise the scalar fields go through NumberParser, and each list entry is converted by
 * DynamicEmotionObject.fromIDL.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.DynamicEmotionObject;
import com.alibaba.android.dingtalkim.models.idl.DynamicEmotionModel;
import com.alibaba.android.dingtalkim.models.idl.DynamicEmotionSearchModel;

import java.util.ArrayList;
import java.util.List;

public class DynamicEmotionSearchResult {
    public long cursor;
    public boolean hasMore;
    public List<DynamicEmotionObject> emotions;
    public long factor;

    public static DynamicEmotionSearchResult fromIDL(DynamicEmotionSearchModel dynamicEmotionSearchModel){
        DynamicEmotionSearchResult dynamicEmotionSearchResult =null;
        if(dynamicEmotionSearchModel == null){
            return null;
        }
        dynamicEmotionSearchResult = new DynamicEmotionSearchResult();
        dynamicEmotionSearchResult.cursor = NumberParser.parse(dynamicEmotionSearchModel.cursor);
        dynamicEmotionSearchResult.hasMore = NumberParser.parse(dynamicEmotionSearchModel.hasMore);
        // emotions stays null when the model list is null, but becomes an empty list when every
        // entry is null or converts to null, so callers must handle both cases.
        if(dynamicEmotionSearchModel.dynamicEmotions!=null){
            dynamicEmotionSearchResult.emotions = new ArrayList<DynamicEmotionObject>();
            for (DynamicEmotionModel dynamicEmotionModel :dynamicEmotionSearchModel.dynamicEmotions) {
                if(dynamicEmotionModel == null){
                    continue;
                }
                DynamicEmotionObject dynamicEmotionObject = DynamicEmotionObject.fromIDL(dynamicEmotionModel);
                if(dynamicEmotionObject!=null){
                    dynamicEmotionSearchResult.emotions.add(dynamicEmotionObject);
                }
            }
        }
        dynamicEmotionSearchResult.factor = NumberParser.parse(dynamicEmotionSearchModel.factor);
        return dynamicEmotionSearchResult;
    }

}
