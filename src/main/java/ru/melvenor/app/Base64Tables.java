/*
 * Builds the standard 64-character encoding alphabet once, at class load, as UTF-8 bytes through
 * okio, and exposes it as the public static byte array ENCODE_TABLE.
 */
package ru.melvenor.app;

import okio.ByteString;

public final class Base64Tables {
    /**
     * Standard encoding table;
     */
    public static final byte[] ENCODE_TABLE;

    static {
        ByteString.Companion companion = ByteString.Companion;
        ENCODE_TABLE = companion.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/")
                .getData$okio();
        // URL safe alternative alphabet
        companion.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}
