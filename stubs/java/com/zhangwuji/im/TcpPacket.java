/*
 * Stands in for the chat library's com.zhangwuji.im.TcpPacket: a packet sent over TCP in the 7-byte-header
 * frame described in ImPacket (version 1, mask 0, command, big-endian body length, body).
 */
package com.zhangwuji.im;

import com.zhangwuji.im.packets.Command;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class TcpPacket extends ImPacket {

    public TcpPacket(Command command, byte[] body) {
        super(command, body);
    }

    /** The whole frame: header then body. */
    public byte[] encode() {
        ByteBuffer bb = ByteBuffer.allocate(HEADER_LENGTH + body.length);
        bb.put(VERSION);
        bb.put((byte) 0);
        bb.put((byte) command.getNumber());
        bb.putInt(body.length);
        bb.put(body);
        return bb.array();
    }

    /** The body as text (UTF-8 JSON). */
    public String getBodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /**
     * Reads one frame from the stream; returns null at a clean end of stream before a header starts.
     * A bad version, a set sync-sequence bit, an unknown command or a negative length is an IOException.
     */
    public static TcpPacket read(InputStream in) throws IOException {
        DataInputStream din = new DataInputStream(in);
        byte[] header = new byte[HEADER_LENGTH];
        int first = din.read();
        if (first < 0) {
            return null;
        }
        header[0] = (byte) first;
        din.readFully(header, 1, HEADER_LENGTH - 1);
        ByteBuffer bb = ByteBuffer.wrap(header);
        if (bb.get(0) != VERSION) {
            throw new IOException("bad packet version " + bb.get(0));
        }
        if (decodeHasSynSeq(bb.get(1))) {
            throw new IOException("sync sequence is not supported");
        }
        Command command = Command.valueOf(bb.get(2));
        if (command == null) {
            throw new IOException("unknown command " + bb.get(2));
        }
        int length = bb.getInt(3);
        if (length < 0) {
            throw new IOException("bad body length " + length);
        }
        byte[] body = new byte[length];
        try {
            din.readFully(body);
        } catch (EOFException e) {
            throw new IOException("stream ended inside a packet", e);
        }
        return new TcpPacket(command, body);
    }
}
