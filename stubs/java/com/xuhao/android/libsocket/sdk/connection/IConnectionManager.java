/*
 * Stands in for OkSocket's com.xuhao.android.libsocket.sdk.connection.IConnectionManager: one TCP connection
 * to a ConnectionInfo. connect() works in the background; events reach the registered receivers on the
 * main thread.
 */
package com.xuhao.android.libsocket.sdk.connection;

import com.xuhao.android.libsocket.sdk.OkSocketOptions;
import com.xuhao.android.libsocket.sdk.SocketActionAdapter;
import com.xuhao.android.libsocket.sdk.bean.ISendable;

public interface IConnectionManager {
    IConnectionManager option(OkSocketOptions options);

    void connect();

    /** Closes the connection by hand: no reconnect follows. */
    void disconnect();

    boolean isConnect();

    /** Queues the sendable for writing; dropped when not connected. */
    IConnectionManager send(ISendable sendable);

    PulseManager getPulseManager();

    void registerReceiver(SocketActionAdapter receiver);

    void unRegisterReceiver(SocketActionAdapter receiver);
}
