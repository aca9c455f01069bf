/*
 * Writes an int as four bytes, high byte first, and reads it back by shifting each byte in.
 */
package app.util;

/**
 * Ints in a byte array, high byte first.
 */
public final class Frames {

    private Frames() {
    }

    public static void writeInt(int value, byte[] buffer, int offset) {
        for (int i = 0; i < 4; i++)
            buffer[offset + i] = (byte) (value >> (24 - 8 * i));
    }

    public static int readInt(byte[] buffer, int offset) {
        int value = 0;
        // Each byte is masked to 0-255, so a negative byte cannot set the bits above it.
        for (int i = 0; i < 4; i++)
            value = (value << 8) | (buffer[offset + i] & 0xff);
        return value;
    }
}
