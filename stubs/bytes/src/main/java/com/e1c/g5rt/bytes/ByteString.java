// Stand-in for a module of the larger runtime that is not part of this repository.
package com.e1c.g5rt.bytes;

import java.nio.charset.StandardCharsets;

/**
 * Immutable sequence of bytes.
 */
public final class ByteString {

    private final byte[] bytes;

    private ByteString(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ByteString copyFromUtf8(String text) {
        return new ByteString(text.getBytes(StandardCharsets.UTF_8));
    }

    public String toStringUtf8() {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
