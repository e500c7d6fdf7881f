/*
 * Decides which edit features the editor shows, in order, from the launch parameters, and maps
 * each feature key to a display string and a list position. getEditFeature first asks
 * getEditFeatureOldTemplate for a single-mode list. Only when that yields null does it build a
 * default list and apply the switch-off parameters. The CUT…MUSIC keys are the same strings used
 * in those lists, so getFeatureShowName and getFeatureIndex match them directly.
 */
package com.taobao.taopai.business.edit;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.taopai.business.R;
import com.taobao.taopai.business.common.model.TaopaiParams;

import java.util.ArrayList;
import java.util.Arrays;

public class EditTypeDecider {

    public static final String VALUE_EDIT_TYPE_CLIP = "clip";

    public static final String VALUE_EDIT_TYPE_MUSIC = "music";

    public static final String VALUE_EDIT_TYPE_FILTER = "filter";

    public static final String VALUE_EDIT_TYPE_BEAUTY = "beauty";

    public static final String VALUE_EDIT_TYPE_FACE = "face";

    public static final String VALUE_EDIT_TYPE_PREVIEW = "preview";


    public static final String CUT = "cut";
    public static final String EFFECT = "effect";
    public static final String FILTER = "filter";
    public static final String FONT = "font";
    public static final String MUSIC = "music";

    @NonNull
    public ArrayList<String> getEditFeature(@NonNull TaopaiParams params){
        // A single-mode list is returned as is, so the forbid_music_entry, special_effect_off and
        // subtitle_effect_off switches below only trim the default lists.
        ArrayList<String> arrayList = getEditFeatureOldTemplate(params);
        if(arrayList == null){
            // This scene gets a shorter list with no cut or effect entries; removing an absent key
            // below does nothing.
            if(params.isQianniuTemplateScene()){
                String[] def = {"font","filter","music"};
                // 千牛具体的模板场景
                arrayList = new ArrayList<>(Arrays.asList(def));
            } else {
                String[] def = {"cut", "music", "effect", "filter","font"};
                arrayList = new ArrayList<>(Arrays.asList(def));
            }
            // 通过参数关闭对应的功能
            if(TextUtils.equals("1",params.get("forbid_music_entry"))){
                arrayList.remove("music");
            }
            if(TextUtils.equals("1",params.get("special_effect_off"))){
                arrayList.remove("effect");
            }
            if(TextUtils.equals("1",params.get("subtitle_effect_off"))){
                arrayList.remove("font");
            }
        }
        return arrayList;
    }


    /**
     * 根据编辑模式判断 对应的 编辑功能
     */
    @Nullable
    public ArrayList<String> getEditFeatureOldTemplate(@NonNull TaopaiParams params){
        ArrayList<String> arrayList = null;

        // The modes are checked in order cut, filter, music, and the first one set wins; a list
        // holds exactly one key, or null when no mode is set.
        if(params.isCutEditorMode()){
            String[] def = {"cut"};
            arrayList = new ArrayList<>(Arrays.asList(def));
        } else if(params.isFilterEditorMode()){
            String[] def = {"filter"};
            arrayList = new ArrayList<>(Arrays.asList(def));
        } else if(params.isMusicEditorMode()){
            String[] def = {"music"};
            arrayList = new ArrayList<>(Arrays.asList(def));
        }
        return arrayList;
    }


    public String getFeatureShowName(Context context, @NonNull String feature){
        // An unrecognised key falls through the switch and is returned unchanged as its own
        // display name.
        String result = feature;
        switch (feature){
            case MUSIC:
                result = context.getResources().getString(R.string.tp_edit_music);
                break;
            case FILTER:
                result = context.getResources().getString(R.string.tp_edit_filter);
                break;
            case CUT:
                result = context.getResources().getString(R.string.tp_edit_cut);
                break;
            case EFFECT:
                result = context.getResources().getString(R.string.tp_edit_effect);
                break;
            case FONT:
                result = context.getResources().getString(R.string.tp_edit_font);
                break;
        }
        return result;
    }

    public int getFeatureIndex(ArrayList<String> list,@NonNull String feature){
        // 0 is returned for a null or empty list, an empty feature, or a feature not in the list,
        // so a miss cannot be told apart from a match at index 0. For example, "effect" in [cut,
        // music, effect] gives 2, and "font" also gives 0.
        int ans = 0;
        if(list == null || list.size()==0 || TextUtils.isEmpty(feature)){
            return ans;
        }
        for (int i = 0; i < list.size(); i++) {
            String val = list.get(i);
            if(TextUtils.equals(val,feature)){
                ans = i;
                break;
            }
        }
        return ans;
    }
}
