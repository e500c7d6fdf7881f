package com.taobao.taopai.business.template.mlt;

import android.hardware.Camera;

/**
 * A recording template's document: its tracks (the last one is the one recorded) and the
 * recording settings it asks for.
 */
public class MLTDocumentElement {

    public MLTProducer[] mlt = new MLTProducer[0];
    public RecordAttr recordAttr;

    public RecordAttr getRecordAttr() {
        return recordAttr;
    }

    /** A feature of the recording page the template can turn off. */
    public static class Feature {
        public boolean featureOff;
    }

    public static class RecordAttr {
        public Feature filter;
        public Feature audio;
        public Feature paster;
        public Feature ratio;
        public Feature rate;
        /** "front" for the front camera, anything else the back one. */
        public String lens;
        public int speedLevel;
        public boolean countDown;

        public int getLensFacing() {
            return "front".equals(lens) ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        }

        public int getSpeedLevel() {
            return speedLevel;
        }

        public boolean countDownOpen() {
            return countDown;
        }
    }
}
