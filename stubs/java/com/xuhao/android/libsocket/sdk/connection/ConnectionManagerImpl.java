/*
 * Stands in for OkSocket's connection manager: a java.net.Socket opened on a background thread, a reader
 * that frames the stream with the options' IHeaderProtocol and a writer fed by send(). Every event is posted
 * to the registered SocketActionAdapters on the Android main thread, in the order it happened.
 */
package com.xuhao.android.libsocket.sdk.connection;

import android.os.Handler;
import android.os.Looper;

import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocketOptions;
import com.xuhao.android.libsocket.sdk.SocketActionAdapter;
import com.xuhao.android.libsocket.sdk.bean.IPulseSendable;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.protocol.IHeaderProtocol;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * Each callback gets null in its first argument, where OkSocket passes its Context, so a receiver
 * that reads that argument in this stub gets null.
 */
public class ConnectionManagerImpl implements IConnectionManager {
    static final String ACTION_CONNECTION_SUCCESS = "action_connection_success";
    static final String ACTION_CONNECTION_FAILED = "action_connection_failed";
    static final String ACTION_DISCONNECTION = "action_disconnection";
    static final String ACTION_READ_RESPONSE = "action_read_response";
    static final String ACTION_WRITE_RESPONSE = "action_write_response";

    /** One daemon thread for pulses and reconnects of every connection. */
    static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "OkSocket-timer");
            t.setDaemon(true);
            return t;
        }
    });

    private final ConnectionInfo info;
    private volatile OkSocketOptions options = new OkSocketOptions.Builder().build();
    private final List<SocketActionAdapter> receivers = new CopyOnWriteArrayList<>();
    private final PulseManager pulseManager = new PulseManager(this);
    private Session session;

    public ConnectionManagerImpl(ConnectionInfo info) {
        this.info = info;
    }

    @Override
    public IConnectionManager option(OkSocketOptions options) {
        this.options = options;
        return this;
    }

    OkSocketOptions getOptions() {
        return options;
    }

    @Override
    public synchronized void connect() {
        if (session != null && !session.closed) {
            return;
        }
        session = new Session();
        session.start();
    }

    @Override
    public void disconnect() {
        DefaultReconnectManager reconnect = options.getReconnectionManager();
        if (reconnect != null) {
            reconnect.cancel();
        }
        Session s;
        synchronized (this) {
            s = session;
        }
        if (s != null) {
            s.close(null, true);
        }
    }

    /** Drops the connection with a cause, so the reconnect manager reconnects (a pulse got no answer). */
    void loseConnection(Exception cause) {
        Session s;
        synchronized (this) {
            s = session;
        }
        if (s != null) {
            s.close(cause, false);
        }
    }

    @Override
    public synchronized boolean isConnect() {
        return session != null && session.connected && !session.closed;
    }

    @Override
    public IConnectionManager send(ISendable sendable) {
        Session s;
        synchronized (this) {
            s = session;
        }
        if (sendable != null && s != null && s.connected && !s.closed) {
            s.writeQueue.offer(sendable);
        }
        return this;
    }

    @Override
    public PulseManager getPulseManager() {
        return pulseManager;
    }

    @Override
    public void registerReceiver(SocketActionAdapter receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    @Override
    public void unRegisterReceiver(SocketActionAdapter receiver) {
        receivers.remove(receiver);
    }

    private interface Event {
        void deliver(SocketActionAdapter receiver);
    }

    /** Posts the event to the main thread; the receivers registered at delivery time get it. */
    private void dispatch(final Event event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (SocketActionAdapter receiver : receivers) {
                    event.deliver(receiver);
                }
            }
        });
    }

    /** One socket from connect to close. */
    private class Session {
        final BlockingQueue<ISendable> writeQueue = new LinkedBlockingQueue<>();
        final Socket socket = new Socket();
        volatile boolean connected;
        volatile boolean closed;
        private volatile Thread writer;

        void start() {
            Thread reader = new Thread(new Runnable() {
                @Override
                public void run() {
                    connectAndRead();
                }
            }, "OkSocket-read " + info);
            reader.setDaemon(true);
            reader.start();
        }

        private void connectAndRead() {
            final OkSocketOptions opts = options;
            try {
                socket.connect(new InetSocketAddress(info.getIp(), info.getPort()),
                        Math.max(0, opts.getConnectTimeoutSecond()) * 1000);
            } catch (final IOException | RuntimeException e) {
                boolean wasClosed;
                synchronized (this) {
                    wasClosed = closed;
                    closed = true;
                }
                closeSocket();
                if (!wasClosed) {
                    dispatch(new Event() {
                        @Override
                        public void deliver(SocketActionAdapter r) {
                            r.onSocketConnectionFailed(null, info, ACTION_CONNECTION_FAILED, e);
                        }
                    });
                    DefaultReconnectManager reconnect = opts.getReconnectionManager();
                    if (reconnect != null) {
                        reconnect.onConnectionFailed(ConnectionManagerImpl.this);
                    }
                }
                return;
            }
            synchronized (this) {
                if (closed) {
                    closeSocket();
                    return;
                }
                connected = true;
            }
            DefaultReconnectManager reconnect = opts.getReconnectionManager();
            if (reconnect != null) {
                reconnect.onConnected();
            }
            writer = new Thread(new Runnable() {
                @Override
                public void run() {
                    writeLoop();
                }
            }, "OkSocket-write " + info);
            writer.setDaemon(true);
            writer.start();
            dispatch(new Event() {
                @Override
                public void deliver(SocketActionAdapter r) {
                    r.onSocketConnectionSuccess(null, info, ACTION_CONNECTION_SUCCESS);
                }
            });
            try {
                readLoop();
            } catch (Exception e) {
                close(e, false);
            }
        }

        private void readLoop() throws IOException {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (!closed) {
                IHeaderProtocol protocol = options.getHeaderProtocol();
                if (protocol == null) {
                    throw new IOException("no header protocol in the options");
                }
                byte[] header = new byte[protocol.getHeaderLength()];
                readFully(in, header);
                int bodyLength = protocol.getBodyLength(header, options.getReadByteOrder());
                if (bodyLength < 0) {
                    throw new IOException("bad header: body length " + bodyLength);
                }
                if (bodyLength > options.getMaxReadDataMB() * 1024 * 1024) {
                    throw new IOException("body too long: " + bodyLength);
                }
                byte[] body = new byte[bodyLength];
                readFully(in, body);
                final OriginalData data = new OriginalData(header, body);
                dispatch(new Event() {
                    @Override
                    public void deliver(SocketActionAdapter r) {
                        r.onSocketReadResponse(null, info, ACTION_READ_RESPONSE, data);
                    }
                });
            }
        }

        private void readFully(InputStream in, byte[] buf) throws IOException {
            int chunk = Math.max(1, options.getReadPackageBytes());
            int done = 0;
            while (done < buf.length) {
                int n = in.read(buf, done, Math.min(chunk, buf.length - done));
                if (n < 0) {
                    throw new EOFException("the server closed the connection");
                }
                done += n;
            }
        }

        private void writeLoop() {
            try {
                OutputStream out = socket.getOutputStream();
                while (!closed) {
                    final ISendable sendable = writeQueue.take();
                    byte[] bytes = sendable.parse();
                    int chunk = Math.max(1, options.getWritePackageBytes());
                    for (int off = 0; off < bytes.length; off += chunk) {
                        out.write(bytes, off, Math.min(chunk, bytes.length - off));
                    }
                    out.flush();
                    if (sendable instanceof IPulseSendable) {
                        dispatch(new Event() {
                            @Override
                            public void deliver(SocketActionAdapter r) {
                                r.onPulseSend(null, info, (IPulseSendable) sendable);
                            }
                        });
                    } else {
                        dispatch(new Event() {
                            @Override
                            public void deliver(SocketActionAdapter r) {
                                r.onSocketWriteResponse(null, info, ACTION_WRITE_RESPONSE, sendable);
                            }
                        });
                    }
                }
            } catch (InterruptedException e) {
                // closed
            } catch (Exception e) {
                close(e, false);
            }
        }

        /** Ends this session once: e == null and manual for disconnect(); otherwise a reconnect follows. */
        void close(final Exception e, boolean manual) {
            boolean wasConnected;
            synchronized (this) {
                if (closed) {
                    return;
                }
                closed = true;
                wasConnected = connected;
            }
            closeSocket();
            if (writer != null) {
                writer.interrupt();
            }
            pulseManager.dead();
            if (wasConnected) {
                dispatch(new Event() {
                    @Override
                    public void deliver(SocketActionAdapter r) {
                        r.onSocketDisconnection(null, info, ACTION_DISCONNECTION, e);
                    }
                });
            }
            DefaultReconnectManager reconnect = options.getReconnectionManager();
            if (!manual && reconnect != null) {
                reconnect.onDisconnected(ConnectionManagerImpl.this);
            }
        }

        private void closeSocket() {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
