// Stand-in for the Doraemon framework's Priority (not published): task priority for threads and requests.
package com.alibaba.doraemon;

public enum Priority {
    LOW(android.os.Process.THREAD_PRIORITY_LOWEST),
    NORMAL(android.os.Process.THREAD_PRIORITY_BACKGROUND),
    HIGH(android.os.Process.THREAD_PRIORITY_DEFAULT),
    IMMEDIATE(android.os.Process.THREAD_PRIORITY_FOREGROUND);

    public final int processPriority;

    Priority(int processPriority) {
        this.processPriority = processPriority;
    }
}
