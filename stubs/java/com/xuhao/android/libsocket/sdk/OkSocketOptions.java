/*
 * Stands in for OkSocket's com.xuhao.android.libsocket.sdk.OkSocketOptions and its Builder: the settings of
 * a connection. An empty Builder gives working defaults: a DefaultReconnectManager, a pulse every 5 s with
 * the connection dropped after 5 pulses that got no feed(), a 3 s connect timeout, frames up to 10 MB,
 * big-endian byte order.
 */
package com.xuhao.android.libsocket.sdk;

import com.xuhao.android.libsocket.sdk.connection.DefaultReconnectManager;
import com.xuhao.android.libsocket.sdk.protocol.IHeaderProtocol;

import java.nio.ByteOrder;

public class OkSocketOptions {
    private DefaultReconnectManager reconnectionManager = new DefaultReconnectManager();
    private int writePackageBytes = 100;
    private int readPackageBytes = 50;
    /**
     * Left null by default, and ConnectionManagerImpl's read loop then throws at once and drops
     * the connection, whereas OkSocket's own options come with a default header protocol already
     * set.
     */
    private IHeaderProtocol headerProtocol;
    private long pulseFrequency = 5 * 1000;
    private int pulseFeedLoseTimes = 5;
    private int connectTimeoutSecond = 3;
    private int maxReadDataMB = 10;
    private ByteOrder readByteOrder = ByteOrder.BIG_ENDIAN;

    private OkSocketOptions() {
    }

    public DefaultReconnectManager getReconnectionManager() {
        return reconnectionManager;
    }

    public int getWritePackageBytes() {
        return writePackageBytes;
    }

    public int getReadPackageBytes() {
        return readPackageBytes;
    }

    public IHeaderProtocol getHeaderProtocol() {
        return headerProtocol;
    }

    public long getPulseFrequency() {
        return pulseFrequency;
    }

    public int getPulseFeedLoseTimes() {
        return pulseFeedLoseTimes;
    }

    public int getConnectTimeoutSecond() {
        return connectTimeoutSecond;
    }

    public int getMaxReadDataMB() {
        return maxReadDataMB;
    }

    public ByteOrder getReadByteOrder() {
        return readByteOrder;
    }

    public static class Builder {
        private final OkSocketOptions options = new OkSocketOptions();

        public Builder() {
        }

        /** Starts from a copy of every value of the given options. */
        public Builder(OkSocketOptions from) {
            options.reconnectionManager = from.reconnectionManager;
            options.writePackageBytes = from.writePackageBytes;
            options.readPackageBytes = from.readPackageBytes;
            options.headerProtocol = from.headerProtocol;
            options.pulseFrequency = from.pulseFrequency;
            options.pulseFeedLoseTimes = from.pulseFeedLoseTimes;
            options.connectTimeoutSecond = from.connectTimeoutSecond;
            options.maxReadDataMB = from.maxReadDataMB;
            options.readByteOrder = from.readByteOrder;
        }

        /** null = never reconnect by itself. */
        public Builder setReconnectionManager(DefaultReconnectManager reconnectionManager) {
            options.reconnectionManager = reconnectionManager;
            return this;
        }

        public Builder setWritePackageBytes(int writePackageBytes) {
            options.writePackageBytes = writePackageBytes;
            return this;
        }

        public Builder setReadPackageBytes(int readPackageBytes) {
            options.readPackageBytes = readPackageBytes;
            return this;
        }

        public Builder setHeaderProtocol(IHeaderProtocol headerProtocol) {
            options.headerProtocol = headerProtocol;
            return this;
        }

        public OkSocketOptions build() {
            return new Builder(options).options;
        }
    }
}
