/*
 * A second client of the stand-in chat server (ChatServer), speaking the app's packets: a teacher for a run
 * or a test. Usage:
 *   ChatClient teacher = ChatClient.connect("127.0.0.1", server.getPort());
 *   teacher.login("t1");                       // waits for LOGIN_RESP
 *   teacher.setProfile("王老师", photoUrl);     // fromNick / fromPhoto of what it sends
 *   teacher.sendText(studentId, "你好");        // waits for the server's CHAT_RESP
 *   ChatBody reply = teacher.nextChat(5000);   // the next message sent to the teacher
 * Every packet the server sends is kept in getReceived() until next(...) takes it.
 */
package standin.chat;

import com.google.gson.Gson;
import com.zhangwuji.im.TcpPacket;
import com.zhangwuji.im.packets.ChatBody;
import com.zhangwuji.im.packets.Command;
import com.zhangwuji.im.packets.LoginReqBody;
import com.zhangwuji.im.packets.Message;
import com.zhangwuji.im.packets.MessageRespBody;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ChatClient implements Closeable {
    private static final long REPLY_TIMEOUT_MS = 5000;

    private final Socket socket;
    private final OutputStream out;
    private final BlockingQueue<TcpPacket> received = new LinkedBlockingQueue<>();
    private final Object arrival = new Object();
    private String userId;
    private String nick;
    private String photo;

    private ChatClient(Socket socket) throws IOException {
        this.socket = socket;
        this.out = socket.getOutputStream();
        final InputStream in = new BufferedInputStream(socket.getInputStream());
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TcpPacket packet;
                    while ((packet = TcpPacket.read(in)) != null) {
                        received.add(packet);
                        synchronized (arrival) {
                            arrival.notifyAll();
                        }
                    }
                } catch (IOException ignored) {
                    // the connection ended
                }
            }
        }, "ChatClient-read");
        reader.setDaemon(true);
        reader.start();
    }

    public static ChatClient connect(String host, int port) throws IOException {
        return new ChatClient(new Socket(host, port));
    }

    /** Logs in as this user id and waits for the server's LOGIN_RESP. */
    public void login(String userId) throws IOException {
        send(Command.COMMAND_LOGIN_REQ, new LoginReqBody(userId, "123456"));
        if (next(Command.COMMAND_LOGIN_RESP, REPLY_TIMEOUT_MS) == null) {
            throw new IOException("no LOGIN_RESP for " + userId);
        }
        this.userId = userId;
    }

    /** The nick and photo URL put on the messages this client sends. */
    public void setProfile(String nick, String photo) {
        this.nick = nick;
        this.photo = photo;
    }

    /** A text message (msgType 0). */
    public ChatBody sendText(String toId, String text) throws IOException {
        return send(toId, 0, text);
    }

    /** msgType 0 text, 1 picture URL, 2 voice URL, 5 question card (add extras through send(ChatBody)). */
    public ChatBody send(String toId, int msgType, String content) throws IOException {
        return send(new ChatBody().setTo(toId).setMsgType(msgType).setContent(content));
    }

    /**
     * Sends a chat message from this user (from, nick, photo, chat type 2 and the time are filled in when
     * unset) and waits for the server's CHAT_RESP; returns the message as the server stored it.
     */
    public ChatBody send(ChatBody body) throws IOException {
        if (body.getFrom() == null) {
            body.setFrom(userId);
        }
        if (body.getFromNick() == null) {
            body.setFromNick(nick);
        }
        if (body.getFromPhoto() == null) {
            body.setFromPhoto(photo);
        }
        if (body.getCreateTime() == null) {
            body.setCreateTime(System.currentTimeMillis());
        }
        body.setChatType(2);
        send(Command.COMMAND_CHAT_REQ, body);
        TcpPacket resp = next(Command.COMMAND_CHAT_RESP, REPLY_TIMEOUT_MS);
        if (resp == null) {
            throw new IOException("no CHAT_RESP");
        }
        ChatBody stored = new Gson().fromJson(resp.getBodyText(), MessageRespBody.class).getData();
        return stored != null ? stored : body;
    }

    /** Sends any packet (e.g. a GET_MESSAGE_REQ); the reply lands in getReceived(). */
    public void send(Command command, Message body) throws IOException {
        synchronized (out) {
            out.write(new TcpPacket(command, body.toByte()).encode());
            out.flush();
        }
    }

    /** Every packet received and not yet taken, in arrival order. */
    public BlockingQueue<TcpPacket> getReceived() {
        return received;
    }

    /** Takes the first received packet of this command (others stay), waiting up to timeoutMs; null if none. */
    public TcpPacket next(Command command, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        synchronized (arrival) {
            while (true) {
                for (Iterator<TcpPacket> it = received.iterator(); it.hasNext(); ) {
                    TcpPacket p = it.next();
                    if (p.getCommand() == command) {
                        it.remove();
                        return p;
                    }
                }
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                try {
                    arrival.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
        }
    }

    /** The next chat message sent to this user (the data of a CHAT_REQ), or null after timeoutMs. */
    public ChatBody nextChat(long timeoutMs) {
        TcpPacket p = next(Command.COMMAND_CHAT_REQ, timeoutMs);
        return p == null ? null : new Gson().fromJson(p.getBodyText(), MessageRespBody.class).getData();
    }

    @Override
    public void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // closing anyway
        }
    }
}
