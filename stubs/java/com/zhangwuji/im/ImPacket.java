/*
 * Stands in for the chat library's com.zhangwuji.im.ImPacket: one chat packet (a command and a UTF-8 JSON
 * body) and the layout of its 7-byte header, which HomePageActivity's header protocol reads:
 *   byte 0    version, always 1
 *   byte 1    mask (flags); the "has sync sequence" bit would add 4 bytes, so this side never sets it
 *   byte 2    command number (Command.getNumber())
 *   bytes 3-6 body length, int32 big-endian
 *   then the body.
 */
package com.zhangwuji.im;

import com.zhangwuji.im.packets.Command;

public class ImPacket {
    public static final byte VERSION = 1;
    public static final int HEADER_LENGTH = 7;
    /** Mask bit telling that a 4-byte sync sequence number follows the mask byte. */
    public static final byte FIRST_BYTE_MASK_HAS_SYNSEQ = 0x20;

    protected Command command;
    protected byte[] body;

    public ImPacket(Command command, byte[] body) {
        this.command = command;
        this.body = body == null ? new byte[0] : body;
    }

    public static boolean decodeHasSynSeq(byte mask) {
        return (mask & FIRST_BYTE_MASK_HAS_SYNSEQ) != 0;
    }

    public Command getCommand() {
        return command;
    }

    public byte[] getBody() {
        return body;
    }
}
