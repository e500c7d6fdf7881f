package com.java.awt;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseImage;

/**
 * Waits for images to be ready. The images here hold their pixels as soon as they are made, so
 * waiting only checks that each one has a size.
 */
public class MediaTracker {

    private final List<BaseImage> images = new ArrayList<>();

    public void addImage(BaseImage image, int id) {
        images.add(image);
    }

    public void waitForAll() throws InterruptedException {
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
    }

    /** True when an added image has no pixels (a width or height below one). */
    public boolean isErrorAny() {
        for (BaseImage image : images) {
            if (image == null || image.getWidth(null) < 1 || image.getHeight(null) < 1) {
                return true;
            }
        }
        return false;
    }
}
