package seldanex;

import java.awt.Component;
import java.awt.Font;
import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import seldanex.key.SecretKeyItem;
import seldanex.ui.ConfigHolder;
import seldanex.ui.FileEntry;
import seldanex.ui.PopupFrame;
import seldanex.ui.widgets.IconButton;
import seldanex.ui.widgets.IconLabel;

/**
 * Static helpers shared across the program: paths, files and small UI pieces.
 */
public class CommandKeys {
	public static String tempDir;
	/** Where the key file chooser starts when no key was chosen before. */
	public static String defaultKeyDir = System.getProperty("user.home") + File.separator + ".ssh";
	static final SecureRandom random = new SecureRandom();

	public static void ensureDir(String path) {
		new File(path).mkdirs();
	}

	/**
	 * The program keeps some of its texts encoded; they are shown as they are.
	 */
	public static String getString(String text) {
		return text;
	}

	public static boolean isEmpty(String text) {
		return text == null || text.isEmpty();
	}

	/**
	 * The stored private key with this id, or null.
	 */
	public static SecretKeyItem load(String id) {
		return id == null ? null : seldanex.identity.AcceleratorPanel.findSecretKey(id);
	}

	public static JTextField getNameField() {
		return createTextField();
	}

	public static String readFile(String path) throws IOException {
		return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
	}

	public static void writeStringToFile(String text, String path) {
		try {
			new File(path).getAbsoluteFile().getParentFile().mkdirs();
			Files.write(new File(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * A random string of letters and digits.
	 */
	public static String randomText(int length) {
		String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}

	public static IconButton createButton(String glyph) {
		IconButton button = new IconButton(glyph);
		button.setFont(AppFonts.iconFont);
		return button;
	}

	public static IconLabel createIconLabel(String glyph) {
		IconLabel label = new IconLabel(glyph);
		label.setFont(AppFonts.iconFont);
		return label;
	}

	public static Border createPadding(int vertical, int horizontal) {
		return BorderFactory.createEmptyBorder(vertical, horizontal, vertical, horizontal);
	}

	public static JTextField createTextField() {
		JTextField field = new JTextField();
		seldanex.ui.FieldStyler.install(field);
		return field;
	}

	public static JTextArea createTextArea() {
		JTextArea area = new JTextArea();
		area.setLineWrap(true);
		seldanex.ui.FieldStyler.install(area);
		return area;
	}

	public static JPasswordField createPasswordField() {
		JPasswordField field = new JPasswordField();
		seldanex.ui.FieldStyler.install(field);
		return field;
	}

	public static void openUrl(String url) {
		try {
			Desktop.getDesktop().browse(new URI(url));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void copyText(String text) {
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
	}

	/**
	 * A label of the interface: the text as given.
	 */
	public static String getLabel(String text) {
		return text;
	}

	/**
	 * The folder that holds a path, with "/" or "\\" separators, or null for a root.
	 */
	public static String getParentPath(String path) {
		int i = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
		if (i < 0 || path.length() == 1) {
			return null;
		}
		return i == 0 ? path.substring(0, 1) : path.substring(0, i);
	}

	/**
	 * A remote path with no doubled and no trailing "/".
	 */
	public static String normalizePath(String path) {
		path = path.replaceAll("/+", "/");
		return path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
	}

	/**
	 * The last part of a path.
	 */
	public static String getFileName(String path) {
		return path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
	}

	/**
	 * The extension of a path's file name without the dot, or "".
	 */
	public static String getExtension(String path) {
		String name = getFileName(path);
		int i = name.lastIndexOf('.');
		return i < 0 ? "" : name.substring(i + 1);
	}

	public static String getBaseName(String name) {
		int i = name.lastIndexOf('.');
		return i < 0 ? name : name.substring(0, i);
	}

	/**
	 * Every file and folder under a local folder, each folder before its contents.
	 */
	public static ArrayList<File> listFiles(String dir) {
		ArrayList<File> list = new ArrayList<>();
		File[] files = new File(dir).listFiles();
		if (files != null) {
			for (File file : files) {
				list.add(file);
				if (file.isDirectory()) {
					list.addAll(listFiles(file.getPath()));
				}
			}
		}
		return list;
	}

	/**
	 * The local file of a picked ConfigHolder or FileEntry.
	 */
	public static File toFile(Object o) {
		return o instanceof ConfigHolder ? ((ConfigHolder) o).getFile() : ((FileEntry) o).getFile();
	}

	public static void showEditorHint(Component parent) {
		JOptionPane.showMessageDialog(parent, "尚未设置文本编辑器，将用系统程序打开");
	}

	/**
	 * Takes a connection file into the store and gives the entry its kind.
	 */
	public static void register(FileEntry entry) {
		ServerConfig config = App.getInstance().getConfigManager().getServer(entry.getPath());
		if (config != null) {
			entry.setType(config.getType());
		}
	}

	/**
	 * Hides the popup once it loses the focus, unless it is kept up for a dialog of its own.
	 */
	public static void registerPopup(Window popup) {
		for (java.awt.event.WindowFocusListener l : popup.getWindowFocusListeners()) {
			if (l instanceof PopupHider) {
				return;
			}
		}
		popup.addWindowFocusListener(new PopupHider());
	}

	static class PopupHider extends WindowAdapter {
		@Override
		public void windowLostFocus(WindowEvent e) {
			Window popup = e.getWindow();
			SwingUtilities.invokeLater(() -> {
				if (popup instanceof PopupFrame && ((PopupFrame) popup).isKeepVisibleConfig()) {
					return;
				}
				popup.setVisible(false);
			});
		}
	}

	/**
	 * The lines of a command's output, without their line ends.
	 */
	public static String[] splitLines(String text) {
		return text.split("\r?\n");
	}

	/**
	 * The whitespace-separated fields of a line; leading blanks give no empty field.
	 */
	public static String[] splitColumns(String line) {
		return line.trim().split("\\s+");
	}

	public static ArrayList<String> findAll(Pattern pattern, String text) {
		ArrayList<String> found = new ArrayList<>();
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			found.add(matcher.group());
		}
		return found;
	}

	/**
	 * A byte count with a binary unit and one decimal, e.g. 1536 gives "1.5K".
	 */
	public static String formatSize(long bytes) {
		String[] units = { "B", "K", "M", "G", "T", "P" };
		double value = bytes;
		int unit = 0;
		while (Math.abs(value) >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		return unit == 0 ? bytes + "B" : String.format("%.1f%s", value, units[unit]);
	}

	/**
	 * A percent figure with one decimal, e.g. 12.34f gives "12.3".
	 */
	public static String formatPercent(float percent) {
		return String.format("%.1f", percent);
	}

	/**
	 * A percent figure rounded to a whole number.
	 */
	public static String roundPercent(float percent) {
		return String.valueOf(Math.round(percent));
	}

	public static int textWidth(String text, Font font) {
		return new JLabel().getFontMetrics(font).stringWidth(text);
	}

	/**
	 * The thin border of the monitor's small buttons.
	 */
	public static Border createButtonBorder() {
		return BorderFactory.createEmptyBorder(2, 6, 2, 6);
	}
}
