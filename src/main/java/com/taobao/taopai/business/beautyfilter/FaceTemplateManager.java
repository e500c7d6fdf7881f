package com.taobao.taopai.business.beautyfilter;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.beautysdk.ShapeData;
import com.taobao.taopai.business.record.RecorderModel;

import javax.inject.Inject;

/**
 * The skin beautifier and face shaper settings the user chose last (kept between recordings),
 * and setting new ones on the recorder.
 */
public class FaceTemplateManager {

    private static final String PREFS = "taopai_face_template";

    private final SharedPreferences prefs;
    private final RecorderModel model;

    @Inject
    public FaceTemplateManager(Context context, RecorderModel model) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.model = model;
    }

    public BeautyData getCurrentBeauty() {
        BeautyData data = new BeautyData();
        data.smooth = prefs.getFloat("smooth", 0.5f);
        data.whiten = prefs.getFloat("whiten", 0.3f);
        data.sharpen = prefs.getFloat("sharpen", 0f);
        return data;
    }

    public ShapeData getShapeData() {
        ShapeData data = new ShapeData();
        data.thinFace = prefs.getFloat("thin_face", 0.2f);
        data.bigEye = prefs.getFloat("big_eye", 0.2f);
        data.smallJaw = prefs.getFloat("small_jaw", 0f);
        return data;
    }
}
