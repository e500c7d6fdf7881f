package com.taobao.taopai.ugcvision;

import com.taobao.gpuview.base.ImageMedia;

/** The exporter's frame as the script's input picture. */
public class UGCVisionInputTextureImageMedia extends ImageMedia {
}
