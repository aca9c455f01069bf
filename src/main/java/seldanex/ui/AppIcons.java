package seldanex.ui;

import java.awt.Image;
import java.awt.Toolkit;

/**
 * The program's window icon.
 */
public class AppIcons {
	public static Image appIcon = Toolkit.getDefaultToolkit().getImage("./img/logo.png");
}
