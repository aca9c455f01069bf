package seldanex;

import java.awt.Component;
import java.awt.Font;
import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.io.IOException;
import java.io.InputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import gui.swing.dialog.ScriptDialog;
import seldanex.key.SecretKeyItem;
import seldanex.ui.FolderEntry;
import seldanex.ui.FileEntry;
import seldanex.ui.PopupFrame;
import seldanex.ui.widgets.IconButton;
import seldanex.ui.widgets.IconLabel;

/**
 * Static helpers shared across the program: paths, files and small UI pieces.
 */
public class AppUtil {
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
	public static SecretKeyItem loadSecretKey(String id) {
		return id == null ? null : seldanex.identity.SecretKeyStore.findSecretKey(id);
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
	 * Saves the body of a GET to the file, telling the listener (may be null) the bytes so far;
	 * an answer other than 200 throws before the file is made.
	 */
	public static void download(String url, String path, seldanex.update.DownloadListener listener) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException(url + " " + conn.getResponseCode());
		}
		new File(path).getAbsoluteFile().getParentFile().mkdirs();
		try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(path)) {
			byte[] buffer = new byte[8192];
			long total = 0;
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
				total += n;
				if (listener != null) {
					listener.setDownloadedBytes(total);
				}
			}
		}
	}

	/**
	 * The length the server gives for the file (HEAD), -1 when it gives none.
	 */
	public static long contentLength(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("HEAD");
		return conn.getContentLengthLong();
	}

	/**
	 * The md5 of the file as 32 lower-case hex digits; null when it can't be read.
	 */
	public static String getFileMd5(File file) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Prints what the process writes; with wait, returns once the process has ended.
	 */
	public static void watch(Process process, boolean wait) {
		App.executor.execute(() -> printLines(process.getErrorStream(), null));
		if (!wait) {
			App.executor.execute(() -> printLines(process.getInputStream(), null));
			return;
		}
		printLines(process.getInputStream(), null);
		try {
			process.waitFor();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	static void printLines(InputStream in, ScriptDialog dialog) {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			for (String line; (line = reader.readLine()) != null;) {
				Console.print(line);
				if (dialog != null) {
					dialog.append(line + "\n");
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the script as root through sudo with the given system password; its output and exit
	 * code go to the dialog.
	 */
	public static void runScript(String path, String password, ScriptDialog dialog) {
		try {
			Process process = new ProcessBuilder("sudo", "-S", "-p", "", "bash", path).redirectErrorStream(true).start();
			try (OutputStream in = process.getOutputStream()) {
				in.write((password + "\n").getBytes(StandardCharsets.UTF_8));
			}
			App.executor.execute(() -> {
				printLines(process.getInputStream(), dialog);
				try {
					int code = process.waitFor();
					if (code != 0) {
						dialog.showError("安装脚本出错,退出码 " + code + "\n");
					}
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			});
		} catch (IOException e) {
			dialog.showError("运行安装脚本失败 " + e.getMessage() + "\n");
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

	/** A link the code keeps encoded stays as it is. */
	public static String encodeCommand(String text) {
		return text;
	}

	/** "_" and count random characters, to make a file name unique. */
	public static String getSuffix(int count) {
		return "_" + randomText(count);
	}

	/** True when no sync password is given. */
	public static boolean isPasswordEmpty(String password) {
		return isEmpty(password);
	}

	/** The uid of a sync file: the file name without its extension. */
	public static String getUid(String fileName) {
		int dot = fileName.lastIndexOf('.');
		return dot < 0 ? fileName : fileName.substring(0, dot);
	}

	/**
	 * Decrypts a sync file: a 12-byte IV, then the AES-GCM cipher text with its 128-bit tag. A
	 * wrong key fails the tag check.
	 */
	public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
		javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"),
				new javax.crypto.spec.GCMParameterSpec(128, data, 0, 12));
		return cipher.doFinal(data, 12, data.length - 12);
	}

	/** Unpacks the zip file into dir. */
	public static void unzip(String zipPath, String dir) throws IOException {
		File root = new File(dir).getCanonicalFile();
		try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new java.io.FileInputStream(zipPath))) {
			for (java.util.zip.ZipEntry entry; (entry = in.getNextEntry()) != null;) {
				File file = new File(root, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
				} else {
					file.getParentFile().mkdirs();
					Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	/**
	 * Makes the program start at login as the setting says; only Windows has this setting, where a
	 * value under the user's Run key starts the running java with the same class path.
	 */
	public static void updateAutoStart() {
		if (!EventHandler.isWindows()) {
			return;
		}
		String key = "HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Run";
		String command = "\"" + System.getProperty("java.home") + "\\bin\\javaw.exe\" -cp \""
				+ System.getProperty("java.class.path") + "\" seldanex.App";
		try {
			if (App.getInstance().getConfig().isAutoRun()) {
				new ProcessBuilder("reg", "add", key, "/v", "seldanex", "/t", "REG_SZ", "/d", command, "/f").start().waitFor();
			} else {
				new ProcessBuilder("reg", "delete", key, "/v", "seldanex", "/f").start().waitFor();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The folder a file chooser opens in when no folder was chosen before. */
	public static String defaultDir = System.getProperty("user.home");

	public static boolean isDefaultDir(String path) {
		return isEmpty(path);
	}

	/** True for a history text that is not kept or synced: none or blank. */
	public static boolean isExcluded(String text) {
		return text == null || text.trim().isEmpty();
	}

	/** A hex MD5 of the text, used as a short stable key. */
	public static String keyOf(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A resource of the class path, by absolute path, or null when there is none. */
	public static InputStream openResource(String path) {
		return AppUtil.class.getResourceAsStream(path);
	}

	public static byte[] readResourceBytes(String path) throws IOException {
		try (InputStream in = openResource(path)) {
			if (in == null) {
				throw new IOException("no resource " + path);
			}
			return in.readAllBytes();
		}
	}

	/** A Gaussian blur of the image with the given radius in pixels (two one-dimensional passes). */
	public static BufferedImage blur(BufferedImage image, float radius) {
		BufferedImage src = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
		src.getGraphics().drawImage(image, 0, 0, null);
		int r = Math.round(radius);
		if (r < 1) {
			return src;
		}
		float[] kernel = new float[r * 2 + 1];
		float sigma = radius / 3, sum = 0;
		for (int i = -r; i <= r; i++) {
			kernel[i + r] = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
			sum += kernel[i + r];
		}
		for (int i = 0; i < kernel.length; i++) {
			kernel[i] /= sum;
		}
		BufferedImage pass = new ConvolveOp(new Kernel(kernel.length, 1, kernel), ConvolveOp.EDGE_NO_OP, null).filter(src, null);
		return new ConvolveOp(new Kernel(1, kernel.length, kernel), ConvolveOp.EDGE_NO_OP, null).filter(pass, null);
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
	 * The local file of a picked FolderEntry or FileEntry.
	 */
	public static File toFile(Object o) {
		return o instanceof FolderEntry ? ((FolderEntry) o).getFile() : ((FileEntry) o).getFile();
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
	/** The display scale HidpiBufferPanel last painted at (2 on a 200% screen). */
	static float scale = 1;

	public static void setScale(float scale) {
		AppUtil.scale = scale;
	}

	/** An offscreen image with an alpha channel, iw by ih device pixels. */
	public static BufferedImage createTransparentBuffer(int iw, int ih) {
		return new BufferedImage(iw, ih, BufferedImage.TYPE_INT_ARGB);
	}

	/** An offscreen image without alpha, iw by ih device pixels. */
	public static BufferedImage createOpaqueBuffer(int iw, int ih) {
		return new BufferedImage(iw, ih, BufferedImage.TYPE_INT_RGB);
	}

	/** The tree's icon for a remote file: a folder for a directory, else the command icon. */
	public static Icon getIcon(seldanex.ui.monitorpanel.panel.FileEntry file) {
		return new ImageCache().getIcon(file.isDir() ? "images/folder.png" : "images/terminal.png");
	}
}
