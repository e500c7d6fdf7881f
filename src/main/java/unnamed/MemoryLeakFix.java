package unnamed;

/**
 * MemoryLeakFixer only calls fix after isSupported returns true.
 */
public interface MemoryLeakFix {
    /**
     * 是否需要执行fix方法
     */
    boolean isSupported();

    /**
     * 执行Memory Leak Fix
     */
    void fix();
}
