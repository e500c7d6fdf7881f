/*
 * Builds the outlines for a strip-by-strip reveal over a width × height area. Type 5 cuts the area
 * into vertical strips and type 10 into horizontal ones, places them in random order and groups
 * them into count PathBuilder steps. createShuffledTiles gives each step its own strips, while
 * createTiles makes each step hold all strips of the earlier ones and ends with the whole rect.
 * shuffleOrder is overwritten by every call.
 */
package emo.animatic;

import com.android.java.awt.Rectangle;

import unnamed.Bounds;
import unnamed.PathBuilder;

public class TileLayout {
    private int width;
    private int height;

    private int[] shuffleOrder;

    public TileLayout(int width, int height) {
        super();
        this.width = width;
        this.height = height;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Swaps each position with a randomly chosen one; count 3 starts from {0, 1, 2} before the
     * swaps. The array returned is the shuffleOrder field itself.
     */
    public int[] shuffledIndices(int count) {
        shuffleOrder = new int[count];
        for (int i = 0; i < count; i++) {
            shuffleOrder[i] = i;
        }
        for (int i = 0; i < count; i++) {
            int j = (int) (Math.random() * count);
            int k = shuffleOrder[j];
            shuffleOrder[j] = shuffleOrder[i];
            shuffleOrder[i] = k;
        }

        return shuffleOrder;
    }

    public PathBuilder[] createShuffledTiles(int type, int count, Rectangle rect) {
        if (rect == null) {
            return null;
        }
        PathBuilder[] arraybk = new PathBuilder[count];

        switch (type) {
            case 5:
                // Example: width 500 gives 300 strips; count 7 trims them to 294, so each step
                // gets 42 strips 500 / 294 ≈ 1.7 px wide. A count above the strip count trims to
                // 0, leaving every step empty.
                int bandNumberH = width * 3 / 5;
                bandNumberH -= bandNumberH % count;

                int bandNH = bandNumberH / count;
                float tileWidthH = (float) width / bandNumberH;
                int bandIndexH = 0;

                shuffleOrder = shuffledIndices(bandNumberH);
                for (int i = 0; i < count; i++) {
                    arraybk[i] = new PathBuilder();
                    for (int j = 0; j < bandNH; j++) {
                        // The strip's x is its shuffled slot times the strip width, offset by
                        // rect.x; its size comes from the layout's width and height, not the
                        // rect's.
                        Bounds r = new Bounds.Insets2(shuffleOrder[bandIndexH] * tileWidthH + rect.x, rect.y, tileWidthH, height);
                        arraybk[i].append(r, false);
                        bandIndexH++;
                    }
                }
                break;
            case 10:
                // Example: height 400 gives 300 horizontal strips, trimmed to a multiple of count
                // in the same way as the vertical case.
                int bandNumberV = height * 3 / 4;
                bandNumberV -= bandNumberV % count;

                int bandNV = bandNumberV / count;
                float tileHeightV = (float) height / bandNumberV;
                int bandIndexV = 0;

                shuffleOrder = shuffledIndices(bandNumberV);
                for (int i = 0; i < count; i++) {
                    arraybk[i] = new PathBuilder();
                    for (int j = 0; j < bandNV; j++) {
                        Bounds r = new Bounds.Insets2(rect.x, rect.y + shuffleOrder[bandIndexV] * tileHeightV, width, tileHeightV);
                        arraybk[i].append(r, false);
                        bandIndexV++;
                    }
                }
                break;
            default:
                break;
        }

        return arraybk;
    }

    /**
     * The number of groups is capped at the strip count, and each group starts as a copy of the
     * previous one, so step i contains every strip of steps 0 to i.
     */
    public PathBuilder[] createTiles(int type, int count, Rectangle rect) {
        int bandIndex = 0;
        PathBuilder[] arraybk = new PathBuilder[count];

        switch (type) {
            case 5: {
                int bandNumberH = width * 3 / 5;
                int groupsH;
                if (count > bandNumberH) {
                    groupsH = bandNumberH;
                } else {
                    groupsH = count;
                }
                // Example: width 500 and count 7 leave 294 strips used, 42 per group; count 1000
                // caps groups at 300, one strip each.
                int usedBandsH = bandNumberH - bandNumberH % groupsH;
                int bandNH = usedBandsH / groupsH;
                float tileWidthH = (float) width / usedBandsH;

                shuffleOrder = shuffledIndices(usedBandsH);
                for (int i = 0; i < groupsH; i++) {
                    if (i > 0) {
                        arraybk[i] = new PathBuilder(arraybk[i - 1]);
                    } else {
                        arraybk[i] = new PathBuilder();
                    }
                    for (int j = 0; j < bandNH; j++) {
                        Bounds r = new Bounds.Insets2(shuffleOrder[bandIndex] * tileWidthH + rect.x, rect.y, tileWidthH, height);
                        arraybk[i].append(r, false);
                        bandIndex++;
                    }
                }
                // more steps than bands: repeat the built outlines across all steps
                if (count > usedBandsH) {
                    // Example: 300 strips and count 1000 give a scale of 0.3, so step 999 reuses
                    // group 299 and step 10 reuses group 3. Going downward means each source
                    // index, which is never above i, is read before it is overwritten.
                    float idxScale = (float) usedBandsH / count;
                    for (int i = count - 1; i >= 0; i--) {
                        arraybk[i] = arraybk[(int) (i * idxScale)];
                    }
                }
                break;
            }
            case 10: {
                int bandNumberV = height * 3 / 4;
                int groupsV;
                if (count > bandNumberV) {
                    groupsV = bandNumberV;
                } else {
                    groupsV = count;
                }
                int usedBandsV = bandNumberV - bandNumberV % groupsV;
                int bandNV = usedBandsV / groupsV;
                float tileHeightV = (float) height / usedBandsV;

                shuffleOrder = shuffledIndices(usedBandsV);
                for (int i = 0; i < groupsV; i++) {
                    if (i > 0) {
                        arraybk[i] = new PathBuilder(arraybk[i - 1]);
                    } else {
                        arraybk[i] = new PathBuilder();
                    }
                    for (int j = 0; j < bandNV; j++) {
                        Bounds r = new Bounds.Insets2(rect.x, shuffleOrder[bandIndex] * tileHeightV + rect.y, width, tileHeightV);
                        arraybk[i].append(r, false);
                        bandIndex++;
                    }
                }
                if (count > usedBandsV) {
                    float idxScale = (float) usedBandsV / count;
                    for (int i = count - 1; i >= 0; i--) {
                        arraybk[i] = arraybk[(int) (i * idxScale)];
                    }
                }
                break;
            }
            default:
                break;
        }
        // The last step is always a path of the whole rect, so the reveal ends fully covered
        // whatever the rounding; with any type other than 5 or 10 the other steps stay null.
        if (arraybk != null) {
            arraybk[arraybk.length - 1] = new PathBuilder(rect);
        }
        return arraybk;
    }
}
