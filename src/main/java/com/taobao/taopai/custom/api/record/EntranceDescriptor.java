package com.taobao.taopai.custom.api.record;

import java.util.HashSet;
import java.util.Set;

/**
 * A button a business adds to the recording page, and where it shows: 0 beside the record button
 * in video mode, 1 there in picture mode, 2 on the top bar in video mode, 3 there in picture mode.
 */
public class EntranceDescriptor {
    public final String entranceName;
    private final Set<Integer> types = new HashSet<>();

    public EntranceDescriptor(String entranceName, int... types) {
        this.entranceName = entranceName;
        for (int type : types) {
            this.types.add(type);
        }
    }

    public boolean isContainsType(int type) {
        return types.contains(type);
    }
}
