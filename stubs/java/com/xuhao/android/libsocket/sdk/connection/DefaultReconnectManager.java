/*
 * Stands in for OkSocket's com.xuhao.android.libsocket.sdk.connection.DefaultReconnectManager: after a
 * connection drops (not by disconnect()) or fails to open, connect again: 3 s after a drop, and after
 * failed attempts 3, 6, 12, 24 and then every 30 s, until it succeeds or disconnect() is called.
 */
package com.xuhao.android.libsocket.sdk.connection;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class DefaultReconnectManager {
    private static final long BASE_DELAY_MS = 3000;
    private static final long MAX_DELAY_MS = 30000;
    private int failedTimes;
    private ScheduledFuture<?> pending;

    public DefaultReconnectManager() {
    }

    synchronized void onConnected() {
        failedTimes = 0;
        cancel();
    }

    synchronized void onDisconnected(IConnectionManager manager) {
        schedule(manager, BASE_DELAY_MS);
    }

    synchronized void onConnectionFailed(IConnectionManager manager) {
        long delay = Math.min(MAX_DELAY_MS, BASE_DELAY_MS << Math.min(failedTimes, 4));
        failedTimes++;
        schedule(manager, delay);
    }

    synchronized void cancel() {
        if (pending != null) {
            pending.cancel(false);
            pending = null;
        }
    }

    private void schedule(final IConnectionManager manager, long delayMs) {
        cancel();
        pending = ConnectionManagerImpl.TIMER.schedule(new Runnable() {
            @Override
            public void run() {
                manager.connect();
            }
        }, delayMs, TimeUnit.MILLISECONDS);
    }
}
