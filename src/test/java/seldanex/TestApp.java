package seldanex;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Starts the application object in a new scratch home, as App.main does but without a window,
 * and gives the tests the local SSH server's settings.
 */
public class TestApp {
	public static App start() throws IOException {
		File home = Files.createTempDirectory("seldanex-home").toFile();
		System.setProperty("user.home", home.getAbsolutePath());
		return App.init();
	}

	/**
	 * Starts again in the same home, as the next run of the program would.
	 */
	public static App restart() {
		return App.init();
	}

	/**
	 * host, port, user, password and key of the server that scripts/sshd.sh started.
	 */
	public static Properties ssh() throws IOException {
		Properties props = new Properties();
		try (FileInputStream in = new FileInputStream("target/sshd/ssh.properties")) {
			props.load(in);
		}
		return props;
	}

	/**
	 * Saves a connection to the test server as conn/name.json.
	 */
	public static ServerConfig saveConnection(String name, int authType, String password) throws Exception {
		Properties ssh = ssh();
		ServerConfig config = new ServerConfig();
		config.setName(name);
		config.setHost(ssh.getProperty("host"));
		config.setPort(Integer.parseInt(ssh.getProperty("port")));
		config.setUserName(ssh.getProperty("user"));
		config.setAuthType(authType);
		config.setPassword(password == null ? null : PasswordCipher.encrypt(password));
		config.setFilePath(new File(AppDirs.connDir, name + ".json").getAbsolutePath());
		App.getInstance().getConfigManager().saveServerConfig(config);
		return config;
	}

	public static void onEdt(Runnable runnable) throws Exception {
		SwingUtilities.invokeAndWait(runnable);
	}

	/**
	 * The item of the main window's 菜单 with this text.
	 */
	public static javax.swing.JMenuItem menuItem(MainWindow window, String text) {
		javax.swing.JMenu menu = window.getJMenuBar().getMenu(0);
		for (int i = 0; i < menu.getItemCount(); i++) {
			if (text.equals(menu.getItem(i).getText())) {
				return menu.getItem(i);
			}
		}
		throw new IllegalArgumentException(text);
	}

	/**
	 * Waits up to timeoutMillis for the condition; false when it never held.
	 */
	public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(50);
		}
		return condition.getAsBoolean();
	}

	/** The text of the option pane shown now, which is then closed with the given answer. */
	public static String answer(int value) throws Exception {
		JOptionPane[] pane = new JOptionPane[1];
		assertTrue(waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
					pane[0] = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
				}
			}
			return pane[0] != null;
		}, 10000));
		Object message = pane[0].getMessage();
		SwingUtilities.invokeLater(() -> pane[0].setValue(value));
		waitFor(() -> !pane[0].isShowing(), 5000);
		return message instanceof JScrollPane ? ((JTextArea) ((JScrollPane) message).getViewport().getView()).getText() : (String) message;
	}

	/** The first button below the container that shows this text, or null. */
	public static AbstractButton button(Container container, String text) {
		for (Component c : container.getComponents()) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
				return (AbstractButton) c;
			}
			AbstractButton found = c instanceof Container ? button((Container) c, text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
