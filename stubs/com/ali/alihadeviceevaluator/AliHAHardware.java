// Stand-in for the device evaluator (com.ali.alihadeviceevaluator.AliHAHardware): the device's
// memory grade, from the memory Android reports (0 unknown, 1 high, 2 middle, 3 low).
package com.ali.alihadeviceevaluator;

public class AliHAHardware {

    private static final AliHAHardware INSTANCE = new AliHAHardware();

    public static AliHAHardware getInstance() {
        return INSTANCE;
    }

    public static class MemoryInfo {
        public int deviceLevel;
    }

    public MemoryInfo getMemoryInfo() {
        MemoryInfo info = new MemoryInfo();
        long max = Runtime.getRuntime().maxMemory();
        if (max <= 0) {
            info.deviceLevel = 0;
        } else if (max >= 512L << 20) {
            info.deviceLevel = 1;
        } else if (max >= 256L << 20) {
            info.deviceLevel = 2;
        } else {
            info.deviceLevel = 3;
        }
        return info;
    }
}
