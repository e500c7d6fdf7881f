package com.nq.model;

import java.util.List;

/**
 * How the watermark is drawn: whether it is on, its density, font size, colour, transparency and
 * style, the content types shown (or a custom text), the style and position, and the pages.
 */
public class WatermarkConfig {
    public int watermarkStatus;
    public int watermarkShowDensity;
    public int fontSize;
    public int fontColor;
    public int fontDiaphaneity;
    public int fontStyle;
    public String contentCustom;
    public String watermarkStyle;
    public String position;
    public int[] contentType;
    public List<PageConfig> targetPages;
}
