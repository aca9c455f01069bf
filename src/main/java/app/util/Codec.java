/*
 * Writes a short as two bytes, high byte first, and reads it back from the same layout.
 */
package app.util;

/**
 * Shorts in a byte array, high byte first.
 */
public final class Codec {

    private Codec() {
    }

    public static void writeShort(short value, byte[] buffer, int offset) {
        buffer[offset] = (byte) (value >> 8);
        buffer[offset + 1] = (byte) value;
    }

    public static short readShort(byte[] buffer, int offset) {
        // Masking stops the low byte's sign from spreading into the high bits.
        return (short) ((buffer[offset] << 8) | (buffer[offset + 1] & 0xff));
    }
}
