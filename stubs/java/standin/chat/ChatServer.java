/*
 * Stands in for the chat (IM) server the app talks to over TCP (WebHost.chatHost / chatPort). A small relay
 * speaking the same packets as the app (com.zhangwuji.im: 7-byte header, JSON bodies), with one thread per
 * connection and everything kept in memory: who is logged in on which connection, each pair's conversation
 * in time order, each user's offline messages.
 *   LOGIN_REQ {loginname}            -> LOGIN_RESP; the connection now belongs to that user id
 *   HEARTBEAT_REQ                    -> the same HEARTBEAT_REQ back (the app feeds its pulse on it)
 *   CHAT_REQ <ChatBody>              -> stored; sent on to "to" as CHAT_REQ {"data":ChatBody} when online,
 *                                       else kept offline; CHAT_RESP {"code":10000,"data":ChatBody} to the sender
 *   GET_MESSAGE_REQ {type:0,userId}  -> GET_MESSAGE_RESP {"data":{"friends":{sender:[offline messages]}}}
 *   GET_MESSAGE_REQ {type:1,userId,fromUserId,offset,count}
 *                                    -> GET_MESSAGE_RESP {"data":{"friends":{fromUserId:[count messages before
 *                                       the newest offset ones, oldest first]}}}
 *   DELETE_OFFLINE_REQ {userId}      -> offline messages dropped; DELETE_OFFLINE_RESP
 * Runs inside a test's JVM (new ChatServer(0).start(), getPort(), stop()) or by itself:
 *   java standin.chat.ChatServer <port>
 */
package standin.chat;

import com.google.gson.Gson;
import com.zhangwuji.im.TcpPacket;
import com.zhangwuji.im.packets.ChatBody;
import com.zhangwuji.im.packets.Command;
import com.zhangwuji.im.packets.LoginReqBody;
import com.zhangwuji.im.packets.Message;
import com.zhangwuji.im.packets.MessageReqBody;
import com.zhangwuji.im.packets.MessageRespBody;
import com.zhangwuji.im.packets.OfflineBody;
import com.zhangwuji.im.packets.UserMessageData;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChatServer {
    public static final int CODE_OK = 10000;
    public static final int CODE_FAILED = 10001;

    private final int requestedPort;
    private final Gson gson = new Gson();
    private ServerSocket serverSocket;
    private Thread acceptThread;
    private final Set<Conn> connections = new HashSet<>();
    private final Map<String, Conn> online = new HashMap<>();
    private final Map<String, List<ChatBody>> conversations = new HashMap<>();
    private final Map<String, List<ChatBody>> offline = new HashMap<>();

    /** port 0 = any free port (see getPort() after start()). */
    public ChatServer(int port) {
        this.requestedPort = port;
    }

    public static void main(String[] args) throws Exception {
        ChatServer server = new ChatServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.start();
        System.out.println("ChatServer listening on 127.0.0.1:" + server.getPort());
        server.acceptThread.join();
    }

    public synchronized void start() throws IOException {
        if (serverSocket != null) {
            return;
        }
        serverSocket = new ServerSocket(requestedPort, 50, InetAddress.getLoopbackAddress());
        final ServerSocket ss = serverSocket;
        acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop(ss);
            }
        }, "ChatServer-accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    public synchronized int getPort() {
        return serverSocket == null ? -1 : serverSocket.getLocalPort();
    }

    /** Closes the listening socket and every connection; what it holds stays readable. */
    public void stop() {
        List<Conn> open;
        synchronized (this) {
            if (serverSocket == null) {
                return;
            }
            try {
                serverSocket.close();
            } catch (IOException ignored) {
                // closing anyway
            }
            serverSocket = null;
            open = new ArrayList<>(connections);
        }
        for (Conn c : open) {
            c.close();
        }
    }

    /** Whether the user is logged in on an open connection. */
    public synchronized boolean isOnline(String userId) {
        return online.containsKey(userId);
    }

    /** The conversation between two users, oldest first (a copy). */
    public synchronized List<ChatBody> getConversation(String userA, String userB) {
        List<ChatBody> list = conversations.get(pairKey(userA, userB));
        return list == null ? new ArrayList<ChatBody>() : new ArrayList<>(list);
    }

    /** The messages kept for a user who was offline, oldest first (a copy). */
    public synchronized List<ChatBody> getOffline(String userId) {
        List<ChatBody> list = offline.get(userId);
        return list == null ? new ArrayList<ChatBody>() : new ArrayList<>(list);
    }

    private void acceptLoop(ServerSocket ss) {
        while (!ss.isClosed()) {
            Socket socket;
            try {
                socket = ss.accept();
            } catch (IOException e) {
                return;
            }
            final Conn conn;
            try {
                conn = new Conn(socket);
            } catch (IOException e) {
                continue;
            }
            synchronized (this) {
                connections.add(conn);
            }
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    conn.serve();
                }
            }, "ChatServer-conn " + socket.getPort());
            t.setDaemon(true);
            t.start();
        }
    }

    private static String pairKey(String a, String b) {
        return a.compareTo(b) <= 0 ? a + "\n" + b : b + "\n" + a;
    }

    /** Inserts by createTime, after any message with the same or an earlier time. */
    private static void addInTimeOrder(List<ChatBody> list, ChatBody body) {
        int i = list.size();
        while (i > 0 && list.get(i - 1).getCreateTime() > body.getCreateTime()) {
            i--;
        }
        list.add(i, body);
    }

    private void handle(Conn conn, TcpPacket packet) {
        String text = packet.getBodyText();
        switch (packet.getCommand()) {
            case COMMAND_LOGIN_REQ:
                login(conn, gson.fromJson(text, LoginReqBody.class));
                break;
            case COMMAND_HEARTBEAT_REQ:
                conn.send(new TcpPacket(Command.COMMAND_HEARTBEAT_REQ, packet.getBody()));
                break;
            case COMMAND_CHAT_REQ:
                chat(conn, gson.fromJson(text, ChatBody.class));
                break;
            case COMMAND_GET_MESSAGE_REQ:
                getMessages(conn, gson.fromJson(text, MessageReqBody.class));
                break;
            case COMMAND_DELETE_OFFLINE_REQ:
                OfflineBody del = gson.fromJson(text, OfflineBody.class);
                String userId = del != null && del.getUserId() != null ? del.getUserId() : conn.userId;
                synchronized (this) {
                    if (userId != null) {
                        offline.remove(userId);
                    }
                }
                conn.send(Command.COMMAND_DELETE_OFFLINE_RESP, new MessageRespBody(CODE_OK, "ok", null));
                break;
            default:
                // replies sent by a client are not requests: nothing to do
                break;
        }
    }

    private void login(Conn conn, LoginReqBody req) {
        String userId = req == null ? null : req.getLoginname();
        if (userId == null || userId.isEmpty()) {
            conn.send(Command.COMMAND_LOGIN_RESP, new MessageRespBody(CODE_FAILED, "no user id", null));
            return;
        }
        synchronized (this) {
            if (conn.userId != null && online.get(conn.userId) == conn) {
                online.remove(conn.userId);
            }
            conn.userId = userId;
            online.put(userId, conn);
        }
        conn.send(Command.COMMAND_LOGIN_RESP, new MessageRespBody(CODE_OK, "ok", null));
    }

    private void chat(Conn conn, ChatBody body) {
        if (body == null) {
            conn.send(Command.COMMAND_CHAT_RESP, new MessageRespBody(CODE_FAILED, "empty message", null));
            return;
        }
        if (body.getFrom() == null) {
            body.setFrom(conn.userId);
        }
        if (body.getFrom() == null || body.getTo() == null) {
            conn.send(Command.COMMAND_CHAT_RESP, new MessageRespBody(CODE_FAILED, "from and to are needed", null));
            return;
        }
        if (body.getCreateTime() == null) {
            body.setCreateTime(System.currentTimeMillis());
        }
        Conn receiver;
        synchronized (this) {
            String key = pairKey(body.getFrom(), body.getTo());
            List<ChatBody> list = conversations.get(key);
            if (list == null) {
                list = new ArrayList<>();
                conversations.put(key, list);
            }
            addInTimeOrder(list, body);
            receiver = online.get(body.getTo());
        }
        boolean delivered = receiver != null
                && receiver.send(Command.COMMAND_CHAT_REQ, new MessageRespBody(CODE_OK, "ok", body));
        if (!delivered) {
            synchronized (this) {
                List<ChatBody> list = offline.get(body.getTo());
                if (list == null) {
                    list = new ArrayList<>();
                    offline.put(body.getTo(), list);
                }
                addInTimeOrder(list, body);
            }
        }
        conn.send(Command.COMMAND_CHAT_RESP, new MessageRespBody(CODE_OK, "ok", body));
    }

    private void getMessages(Conn conn, MessageReqBody req) {
        Map<String, List<ChatBody>> friends = new LinkedHashMap<>();
        String userId = req != null && req.getUserId() != null ? req.getUserId() : conn.userId;
        int type = req == null || req.getType() == null ? 0 : req.getType();
        synchronized (this) {
            if (userId != null && type == 0) {
                List<ChatBody> list = offline.get(userId);
                if (list != null) {
                    for (ChatBody body : list) {
                        List<ChatBody> bySender = friends.get(body.getFrom());
                        if (bySender == null) {
                            bySender = new ArrayList<>();
                            friends.put(body.getFrom(), bySender);
                        }
                        bySender.add(body);
                    }
                }
            } else if (userId != null && req.getFromUserId() != null) {
                List<ChatBody> list = conversations.get(pairKey(userId, req.getFromUserId()));
                if (list == null) {
                    list = new ArrayList<>();
                }
                int offset = req.getOffset() == null ? 0 : Math.max(0, req.getOffset());
                int count = req.getCount() == null ? 10 : Math.max(0, req.getCount());
                int end = Math.max(0, list.size() - offset);
                int start = Math.max(0, end - count);
                friends.put(req.getFromUserId(), new ArrayList<>(list.subList(start, end)));
            }
        }
        conn.send(Command.COMMAND_GET_MESSAGE_RESP, new UserMessageData(friends));
    }

    private void closed(Conn conn) {
        synchronized (this) {
            connections.remove(conn);
            if (conn.userId != null && online.get(conn.userId) == conn) {
                online.remove(conn.userId);
            }
        }
    }

    /** One client connection. */
    private class Conn {
        final Socket socket;
        final InputStream in;
        final OutputStream out;
        volatile String userId;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.in = new BufferedInputStream(socket.getInputStream());
            this.out = socket.getOutputStream();
        }

        void serve() {
            try {
                TcpPacket packet;
                while ((packet = TcpPacket.read(in)) != null) {
                    handle(this, packet);
                }
            } catch (IOException | RuntimeException e) {
                // a broken or bad stream ends this connection
            } finally {
                close();
            }
        }

        boolean send(Command command, Message body) {
            return send(new TcpPacket(command, body.toByte()));
        }

        /** false when the connection is gone (it is closed then). */
        boolean send(TcpPacket packet) {
            try {
                synchronized (out) {
                    out.write(packet.encode());
                    out.flush();
                }
                return true;
            } catch (IOException e) {
                close();
                return false;
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
                // closing anyway
            }
            closed(this);
        }
    }
}
