package com.taltalia.qvfun.publico.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for background jobs; it grows as needed, since a screen may park a polling loop
 * on it while other jobs run.
 */
public class ExecutorManager {
    private static final ExecutorManager instance = new ExecutorManager();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ExecutorManager getInstance() {
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
