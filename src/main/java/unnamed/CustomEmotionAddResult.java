/*
 * Holds one added custom emotion and a version. fromModel builds it, returns null for a null
 * model, and converts the version through NumberParser.toLong.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.model.EmotionDetailObject;
import com.alibaba.android.dingtalkim.models.idl.CustomEmotionAddResultModel;

public class CustomEmotionAddResult {
  public EmotionDetailObject customEmotion;
  public long version;

  public static CustomEmotionAddResult fromModel(CustomEmotionAddResultModel model){
    if(model==null){
      return null;
    }
    CustomEmotionAddResult result=new CustomEmotionAddResult();
    result.customEmotion=EmotionDetailObject.fromIdl(model.customEmotion);
    result.version=NumberParser.toLong(model.version);
    return result;
  }
}
