/*
 * Holds one process-wide thread pool in a static field, built once when the class loads.
 */
package seldanex;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorHolder {

    public static ThreadPoolExecutor executor;
    static {
        // The SynchronousQueue holds no tasks, so a task that finds no idle thread starts a new
        // one; threads beyond five end after 30 idle seconds.
        executor = new ThreadPoolExecutor(5, Integer.MAX_VALUE, 30000, TimeUnit.MILLISECONDS, new SynchronousQueue<>());
    }

}
