/*
 * Singleton that holds the device-specific leak fixes and runs those that report support for the
 * device.
 */
package unnamed;

import java.util.HashSet;

/**
 * 使用单例模式管理{@link MemoryLeakFix}，统一执行各机型的内存泄露修复
 */
public class MemoryLeakFixer {
    private static volatile MemoryLeakFixer instance;

    private HashSet<MemoryLeakFix> fixers;

    /**
     * Two fixes are registered. The HashSet does not guarantee the order in which they run.
     */
    private MemoryLeakFixer() {
        fixers = new HashSet<MemoryLeakFix>();

        fixers.add(new GestureBoostLeakFix());
        fixers.add(new SamsungEmergencyLeakFix());
    }

    public static MemoryLeakFixer getInstance() {
        if (instance == null) {
            synchronized (MemoryLeakFixer.class) {
                if (instance == null) {
                    instance = new MemoryLeakFixer();
                }
            }
        }
        return instance;
    }

    public void fixAll() {
        try {
            // One try wraps the whole loop, so an exception from one fix skips any fixes not yet
            // run.
            for (MemoryLeakFix memoryLeak : fixers) {
                if (memoryLeak.isSupported()) {
                    memoryLeak.fix();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
