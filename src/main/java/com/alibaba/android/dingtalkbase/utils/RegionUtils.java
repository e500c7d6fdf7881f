package com.alibaba.android.dingtalkbase.utils;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * A region tree (country, province, city) and its region keys: the keys of the nodes from the top
 * down, joined by underscores ("China_Zhejiang_101210101"), as the city chooser hands them back.
 */
public class RegionUtils {

    private static final String SEPARATOR = "_";

    public static class Region implements Serializable {
        public String key;
        public String displayName;
        public List<Region> list;
    }

    public static String buildRegionKey(Region root, String... keys) {
        return TextUtils.join(SEPARATOR, keys);
    }

    /**
     * The display names of the key's nodes in the tree, joined by spaces; null when the tree is not
     * loaded or a segment of the key is not in it.
     */
    public static String formatRegionPath(Region root, String regionKey) {
        if (root == null || TextUtils.isEmpty(regionKey)) {
            return null;
        }
        StringBuilder path = new StringBuilder();
        Region node = root;
        for (String key : regionKey.split(SEPARATOR)) {
            Region child = null;
            if (node.list != null) {
                for (Region candidate : node.list) {
                    if (candidate != null && key.equals(candidate.key)) {
                        child = candidate;
                        break;
                    }
                }
            }
            if (child == null) {
                return null;
            }
            if (path.length() > 0) {
                path.append(' ');
            }
            path.append(child.displayName);
            node = child;
        }
        return path.toString();
    }
}
