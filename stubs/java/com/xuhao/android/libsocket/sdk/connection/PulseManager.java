/*
 * Stands in for OkSocket's pulse manager: pulse() sends the pulse sendable at once and then every pulse
 * frequency; feed() says the server answered. When lose-times pulses in a row got no feed(), the connection
 * is dropped with an exception (and the reconnect manager reconnects). Stops when the connection ends.
 */
package com.xuhao.android.libsocket.sdk.connection;

import com.xuhao.android.libsocket.sdk.bean.IPulseSendable;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class PulseManager {
    private final ConnectionManagerImpl manager;
    private volatile IPulseSendable sendable;
    private final AtomicInteger unfed = new AtomicInteger();
    private ScheduledFuture<?> future;

    PulseManager(ConnectionManagerImpl manager) {
        this.manager = manager;
    }

    public PulseManager setPulseSendable(IPulseSendable sendable) {
        this.sendable = sendable;
        return this;
    }

    public synchronized void pulse() {
        dead();
        unfed.set(0);
        long frequency = Math.max(1, manager.getOptions().getPulseFrequency());
        future = ConnectionManagerImpl.TIMER.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                tick();
            }
        }, 0, frequency, TimeUnit.MILLISECONDS);
    }

    public void feed() {
        unfed.set(0);
    }

    synchronized void dead() {
        if (future != null) {
            future.cancel(false);
            future = null;
        }
    }

    private void tick() {
        if (!manager.isConnect()) {
            dead();
            return;
        }
        if (unfed.get() >= manager.getOptions().getPulseFeedLoseTimes()) {
            dead();
            manager.loseConnection(new RuntimeException("no answer to " + unfed.get() + " pulses"));
            return;
        }
        IPulseSendable s = sendable;
        if (s != null) {
            unfed.incrementAndGet();
            manager.send(s);
        }
    }
}
