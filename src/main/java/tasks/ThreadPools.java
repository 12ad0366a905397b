/*
 * Builds thread pools sized from the processor count: a core of CPUs + 1 threads and a maximum of
 * 2 × CPUs + 1, so 5 and 9 on four cores.
 */
package tasks;

import android.annotation.SuppressLint;
import android.os.Build;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/* package */
final class ThreadPools {

    /**
     * Read once when the class loads, so the sizes do not change if the processor count changes
     * later.
     */
    private static final int cpuCount = Runtime.getRuntime()
            .availableProcessors();

    /* package */
    static final int corePoolSize = cpuCount + 1;

    /* package */
    static final int maxPoolSize = cpuCount * 2 + 1;

    public static ExecutorService newBoundedExecutor() {
        // ThreadPoolExecutor starts threads beyond the core only when the 128-slot queue is full.
        // When both the queue and the maximum are full, new tasks are rejected with
        // RejectedExecutionException.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(
                ThreadPools.corePoolSize, // Core Pool Size
                ThreadPools.maxPoolSize, // Max Pool Size
                1L, // Keep Alive Time
                TimeUnit.SECONDS, // Keep Alive Time Unit
                new LinkedBlockingQueue<Runnable>(128));
        // Lets idle core threads end after the one-second keep-alive too, so an unused pool holds
        // no threads.
        ThreadPools.setCoreTimeoutEnabled(pool, true);

        return pool;
    }

    @SuppressLint("NewApi")
    public static void setCoreTimeoutEnabled(ThreadPoolExecutor pool, boolean enabled) {
        // allowCoreThreadTimeOut is only available from Gingerbread on; on older systems the call
        // is skipped and core threads stay alive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            pool.allowCoreThreadTimeOut(enabled);
        }
    }
}
