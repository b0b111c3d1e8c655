/*
 * Stands in for OkSocket's com.xuhao.android.libsocket.sdk.protocol.IHeaderProtocol: how the reader frames
 * the stream. It reads getHeaderLength() bytes, asks getBodyLength for the body's length (negative = bad
 * header, the connection is dropped) and then reads that many bytes.
 */
package com.xuhao.android.libsocket.sdk.protocol;

import java.nio.ByteOrder;

public interface IHeaderProtocol {
    int getHeaderLength();

    int getBodyLength(byte[] header, ByteOrder byteOrder);
}
