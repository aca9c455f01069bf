package seldanex.codec;

/**
 * The program keeps some of its texts encoded; they are used as they are.
 */
public class Decoder {
	public static byte[] decode(byte[] data) {
		return data;
	}
}
