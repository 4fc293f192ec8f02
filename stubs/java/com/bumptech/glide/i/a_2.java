// Stands in for the Glide image loader, under the shortened names of the app's copy (decodes and draws images plainly).
package com.bumptech.glide.i;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Stand-in for the Glide image loader's pool of 64 KiB byte buffers (shortened name a_2): a() is
 * the shared pool, b() takes a buffer, a(buffer) gives one back; at most 32 are kept.
 */
public final class a_2 {

    private static final int BUFFER_SIZE = 64 * 1024;
    private static final int MAX_KEPT = 32;
    private static final a_2 INSTANCE = new a_2();

    private final Queue<byte[]> buffers = new ArrayDeque<byte[]>();

    private a_2() {
    }

    public static a_2 a() {
        return INSTANCE;
    }

    public byte[] b() {
        byte[] buffer;
        synchronized (buffers) {
            buffer = buffers.poll();
        }
        return buffer != null ? buffer : new byte[BUFFER_SIZE];
    }

    public boolean a(byte[] buffer) {
        if (buffer.length != BUFFER_SIZE) {
            return false;
        }
        synchronized (buffers) {
            if (buffers.size() < MAX_KEPT) {
                buffers.add(buffer);
                return true;
            }
        }
        return false;
    }
}
