// Stand-in for the effect renderer of the media engine (com.taobao.gpuview): a picture source of the GPU view. Nothing is drawn here.
package com.taobao.gpuview.base;

public class ImageMedia {
}
