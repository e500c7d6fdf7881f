/*
 * Converts a custom emotion package model into a list of emotion details plus a version number.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.model.CustomEmotionModel;
import com.alibaba.android.dingtalkim.base.model.EmotionDetailObject;
import com.alibaba.android.dingtalkim.models.idl.CustomEmotionPackageModel;

import java.util.ArrayList;
import java.util.List;

public class CustomEmotionPackage {
  public List<EmotionDetailObject> customEmotions;
  public long version;

  /**
   * A null model gives null. customEmotions stays null when the source list is null or empty.
   * Entries that fromIdl turns into null are dropped, so the list can be shorter than the source.
   */
  public static CustomEmotionPackage fromModel(CustomEmotionPackageModel model){
    if(model==null){
      return null;
    }
    CustomEmotionPackage result=new CustomEmotionPackage();
    if(model.customEmotions!=null && model.customEmotions.size()>0){
      List<EmotionDetailObject> emotionDetailObjects=new ArrayList();
      for(CustomEmotionModel customEmotionModel:model.customEmotions){
        EmotionDetailObject emotionDetailObject=EmotionDetailObject.fromIdl(customEmotionModel);
        if(emotionDetailObject!=null){
          emotionDetailObjects.add(emotionDetailObject);
        }
      }
      result.customEmotions=emotionDetailObjects;
    }
    result.version=NumberParser.toLong(model.version);
    return result;
  }
}
