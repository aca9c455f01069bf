package seldanex;

/** The code keeps some texts encoded; they stay as they are. */
public class StringDecoder {
	public static String decode(String text) {
		return text;
	}
}
