/*
 * Picks camera preview and picture sizes from the sizes the camera reports. Each list is first
 * narrowed to the sizes that share one chosen width, and the size whose aspect ratio is closest to
 * 16:9 is taken from that group. filterSizesByWidth sorts the list by width, descending, or
 * ascending when looking above the target, and keeps every size of the first qualifying width;
 * findClosestRatioSize then scans that group. When no width qualifies, the first entry of the
 * now-sorted list is used, and the chosen size is logged.
 */
package unnamed;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CameraSizes {

    public static Camera.Size getPreviewSize(Camera camera) {
        Camera.Size selectSize = null;
        if (camera != null && camera.getParameters() != null) {
            List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
            if (sizes != null && !sizes.isEmpty()) {
                // The preview looks for the widest width not above 1280; for example, widths 1920,
                // 1280 and 960 give the 1280 group. With no width at or below 1280, the list stays
                // sorted widest first, so the fallback below takes the widest size.
                List exceptForRatio = filterSizesByWidth(sizes, 1280, false);
                if (exceptForRatio != null) {
                    // Within one width, the 16:9 pick favours for example 1280x720 (ratio 1.778,
                    // diff 0) over 1280x960 (ratio 1.333, diff about 0.44).
                    selectSize = findClosestRatioSize(exceptForRatio, 1.7777778F);
                } else {
                    selectSize = ((Camera.Size) sizes.get(0));
                }

                if (selectSize != null) {
                    ImLog.logIm("DocCameraParamsConfig", String.format(Locale.getDefault(),
                            "getPreviewSize : %d * %d", new Object[]{selectSize.width, selectSize.height}));
                } else {
                    ImLog.logIm("DocCameraParamsConfig", "getPreviewSize result null");
                }
            }
        }

        return selectSize;
    }

    private static Camera.Size findClosestRatioSize(List<Camera.Size> sizeList, float expectedRatio) {
        Object result;
        if (sizeList == null) {
            result = null;
        } else {
            // A starting difference of 100 lets any real ratio win the first comparison; ties keep
            // the earlier size because the test is strict.
            float closestRatioDiff = 100.0F;
            Camera.Size selectedSize = null;
            for (int i = 0; i < sizeList.size(); ++i) {
                Camera.Size size = (Camera.Size) sizeList.get(i);
                if (size != null) {
                    float curRatioDiff = Math.abs(expectedRatio - (float) size.width / (float) size.height);
                    if (curRatioDiff < closestRatioDiff) {
                        closestRatioDiff = curRatioDiff;
                        selectedSize = size;
                    }
                }
            }

            result = selectedSize;
        }

        return (Camera.Size) result;
    }

    /**
     * Sorts sizeList in place, so callers see the reordered list afterwards; returns null rather
     * than an empty list when nothing qualifies.
     */
    private static List<Camera.Size> filterSizesByWidth(List<Camera.Size> sizeList, int targetWidth, boolean moreThanTheWidth) {
        ArrayList result;
        if (sizeList == null) {
            result = null;
        } else {
            WidthDescendingComparator cameraAscendSizeComparator = new WidthDescendingComparator();
            Collections.sort(sizeList, cameraAscendSizeComparator);
            if (moreThanTheWidth) {
                Collections.reverse(sizeList);
            }

            result = null;
            int selectedWidth = -1; //size width that we will filter for them
            Iterator iterator = sizeList.iterator();

            while (iterator.hasNext()) {
                Camera.Size size = (Camera.Size) iterator.next();
                if (size != null) {
                    // if we are finding the the biggest one less than the width, we use it width for filter,
                    // otherwise, we find the smallest one big than the width and use it width for filter
                    if (selectedWidth == -1 && (moreThanTheWidth ? size.width >= targetWidth : size.width <= targetWidth)) {
                        selectedWidth = size.width;
                    }

                    // Because the list is sorted by width, all sizes of the selected width are
                    // adjacent and follow its first occurrence.
                    if (selectedWidth == size.width) {
                        // we add the one with the same width
                        if (result == null) {
                            result = new ArrayList();
                        }

                        result.add(size);
                    }
                }
            }
        }

        return result;
    }

    public static Camera.Size getPictureSize(Camera camera) {
        Camera.Size selectSize = null;
        if (camera != null && camera.getParameters() != null) {
            List<Camera.Size> sizes = camera.getParameters().getSupportedPictureSizes();
            if (sizes != null && !sizes.isEmpty()) {
                // The picture looks for the narrowest width of at least 1920 by scanning an
                // ascending list. If every width is under 1920, the fallback takes sizes.get(0) of
                // that ascending order.
                List exceptForRatio = filterSizesByWidth(sizes, 1920, true);
                if (exceptForRatio != null) {
                    selectSize = findClosestRatioSize(exceptForRatio, 1.7777778F);
                } else {
                    selectSize = (Camera.Size) sizes.get(0);
                }
                if (selectSize != null) {
                    ImLog.logIm("DocCameraParamsConfig", String.format(Locale.getDefault(),
                            "getPictureSize : %d * %d", new Object[]{selectSize.width, selectSize.height}));
                } else {
                    ImLog.logIm("DocCameraParamsConfig", "getPictureSize result null");
                }
            }
        }

        return selectSize;
    }

    /**
     * The camera argument is not read; the same constant is returned for any camera.
     */
    public static int getPreviewFormat(Camera camera) {
        return 17;
    }


    /**
     * Orders sizes widest first, with null entries after all non-null ones; equal widths compare
     * as 0, and because Collections.sort is stable their original order is kept.
     */
    public static class WidthDescendingComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return this.compareWidthDesc((Camera.Size) lhs, (Camera.Size) rhs);
        }

        public int compareWidthDesc(Camera.Size lhs, Camera.Size rhs) {
            byte result = 1;
            if (lhs != null) {
                if (rhs == null) {
                    result = -1;
                } else if (lhs.width == rhs.width) {
                    result = 0;
                } else if (lhs.width > rhs.width) {
                    result = -1;
                }
            }

            return result;
        }
    }
}
