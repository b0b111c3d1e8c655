/*
 * Stands in for OkSocket's com.xuhao.android.libsocket.sdk.OkSocket: open(info) gives the connection manager
 * of that host and port (one per ConnectionInfo, kept for the process), which then takes its options.
 */
package com.xuhao.android.libsocket.sdk;

import com.xuhao.android.libsocket.sdk.connection.ConnectionManagerImpl;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;

import java.util.HashMap;
import java.util.Map;

public class OkSocket {
    private static final Map<ConnectionInfo, IConnectionManager> MANAGERS = new HashMap<>();

    public static synchronized IConnectionManager open(ConnectionInfo info) {
        IConnectionManager manager = MANAGERS.get(info);
        if (manager == null) {
            manager = new ConnectionManagerImpl(info);
            MANAGERS.put(info, manager);
        }
        return manager;
    }
}
