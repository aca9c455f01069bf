package seldanex;

/**
 * Texts of the account button under the connection tree and the default editor title.
 */
public class Messages {
	public static String adText = "升级专业版";
	public static String proText = "专业版";
	public static String thanksText = "感谢支持";

	public static String getDefaultTitle() {
		return "新建连接";
	}
}
