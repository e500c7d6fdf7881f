package emo.fc.binary.sheetexport;

import com.android.java.awt.Color;

import emo.fc.attr.BiffUtil;

/**
 * The colour palette of the chart substream being read (SheetRecordLoader): its PALETTE record
 * gives the colours from index 8 on, the built-in palette stands when it has none. The chart's
 * shapes and lines look their colour indexes up here.
 */
public class BiffTables {
    public static Color[] palette = BiffUtil.DEFAULT_PALETTE;
}
