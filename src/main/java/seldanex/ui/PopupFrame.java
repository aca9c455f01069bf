package seldanex.ui;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import seldanex.App;
import seldanex.AppUtil;
import seldanex.Console;
import seldanex.MainWindow;
import seldanex.ServerConfig;
import seldanex.ui.config.FolderConfigDialog;
import seldanex.ui.config.ServerConfigDialog;

/**
 * 
 * <!-- begin-user-doc -->
 * <p>
 * Fenster für das Hamburger-Menu.
 * </p>
 * <!-- end-user-doc -->
 *
 */
public class PopupFrame extends JFrame {

	private static final long serialVersionUID = -7586119251528731437L;

	private long lostFocusTime;

	/**
	 * Wird gesetzt, wenn gerade der Konfig-Dialog ([+])angezeigt wird, damit nicht
	 * irgendwie das Popup geschlossen wird und damit auch die Eingaben des Dialogs
	 * verloren gehen.
	 */
	private boolean keepVisibleConfig = false;

	private boolean keepVisibleFocus = false;

	MainWindow mainFrame;
	Window parentWindow;

	/**
	 * Zeitpunkt, an dem das Popup zuletzt den Fokus verloren hat.
	 */
	long lastLostFocusTime;
	ServerListPanel contentPanel;

	Dimension lastSize;
	Point lastLocation;
	int maxWidth;

	/**
	 * Konstruktor.
	 */
	public PopupFrame(Window parent) {
		Console.print("fff 111");

		// The frame stays non-focusable while hidden. componentShown makes it focusable and
		// componentHidden reverts it, so only a visible popup can take keyboard focus.
		setFocusableWindowState(false);

		Console.print("fff 111 aaa");

		// Icon des Fensters setzen
		setIconImage(Toolkit.getDefaultToolkit().getImage("./img/logo.png"));
		setTitle(AppUtil.getString("RXV8bWFcWCbkaU6LacBIi1Ro7yBbCd8v"));

		contentPanel = new ServerListPanel();
		contentPanel.setFloatDialog(this);

		Console.print("fff 222");
		// Inhalte rein machen.
		setContentPane(contentPanel);

		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
				// Soll es ein echtes Fenster sein?
				setFocusableWindowState(true);

				// und dem Fenster den Fokus geben.
				// TODO Oder doch der Scroll-Panel?
				getContentPane().requestFocus();

				// Deferred to the event queue so that this request runs after the window has
				// become focusable and shown, which lets it win over the content-pane request
				// above.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						// TODO Vorerst im unsichtbaren Panel den Focus setzen.
						contentPanel.getFocusTarget().requestFocus();
					}
				});
			}

			@Override
			public void componentHidden(ComponentEvent e) {
				setFocusableWindowState(false);
			}
		});

		addWindowFocusListener(new WindowFocusListener() {

			@Override
			public void windowGainedFocus(WindowEvent e) {
			}

			@Override
			public void windowLostFocus(WindowEvent e) {

				// Zeit merken, denn wenn der Button gedrückt wird, kommt sofort das lostFocus
				lastLostFocusTime = System.currentTimeMillis();

				// While a configuration dialog is open, keepVisibleFocus is left unchanged so that
				// losing focus to the dialog does not let the popup close.
				if (!keepVisibleConfig) {
					// Solange kein Konfigurationsdialog angezeigt wird, muss das Popup nicht
					// sichtbar bleiben.
					setKeepVisibleFocus(false);
				}
			}
		});

		adjustSize();

		Console.print("fff 333");
	}

	@Override
	public void setVisible(boolean show) {
		super.setVisible(show);
	}

	public void openFileDialog(FileEntry fe, DefaultMutableTreeNode treeNodePanel) {
		ServerConfig configFile = App.getInstance().getConfigManager().loadServerConfig(fe.getFile().getAbsolutePath());

		JFrame cdialog = App.getInstance().getFrame(configFile.getName());

		// An existing dialog for the same config name is reused rather than opened twice; types
		// other than server or folder open nothing.
		if (fe.getNodeType() == ServerConfig.TYPE_SERVER) {
			if (cdialog != null) {
				ServerConfigDialog configDialog = (ServerConfigDialog) cdialog;
				configDialog.setVisible(true);
			} else {
				// Dem Dialog sagen, auf welche Datei er sich bezieht.
				String parent = fe.getFile().getParent();
				// The return value is ignored; the dialog gets its owner from
				// MainWindow.getInstance() instead.
				getMainFrame();
				new ServerConfigDialog(parent, this, MainWindow.getInstance(), configFile, treeNodePanel);
			}

		} else if (fe.getNodeType() == ServerConfig.TYPE_FOLDER) {
			if (cdialog != null) {
				FolderConfigDialog configDialog = (FolderConfigDialog) cdialog;

				configDialog.setVisible(true);
			} else {
				// Dem Dialog sagen, auf welche Datei er sich bezieht.
				String parent = fe.getFile().getParent();
				getMainFrame();
				new FolderConfigDialog(parent, this, MainWindow.getInstance(), configFile, treeNodePanel);
			}
		}
	}

	/**
	 * Prüft, ob das Fenster von der Position her direkt unter dem Button ist.
	 */
	public boolean isBelowButton(JComponent button) {
		Point p1 = button.getLocationOnScreen();
		Point p2 = new Point(p1);

		p2.x = p1.x - 11;
		p2.y = p1.y + button.getHeight() + 3;

		// Equality is exact: the window must sit where showBelow put it.
		boolean b = this.getLocationOnScreen().equals(p2);

		return b;
	}

	public boolean isMoved() {
		// Until showBelow has run, lastLocation is null, so this returns true.
		return !this.getLocationOnScreen().equals(lastLocation);
	}

	public void showBelow(JComponent button) {
		Point p1 = button.getLocationOnScreen();
		Point p2 = new Point(p1);

		// Das Fenster 11 Pixel links vom Button und knapp darunter platzieren.
		p2.x = p1.x - 11;
		p2.y = p1.y + button.getHeight() + 3;
		this.setLocation(p2);

		contentPanel.setFloatDialog(this);

		this.setContentPane(contentPanel);

		this.setVisible(true);
		// Read after setVisible, because the on-screen position is only available once the window
		// is displayed. isMoved compares against this value.
		lastLocation = this.getLocationOnScreen();

		// Fenster registrieren.
		AppUtil.registerPopup(this);
	}

	/**
	 * The height is capped at 600 and raised to at least 200. The width is the preferred width
	 * plus 40, at least 400. Example: a preferred size of 320x900 becomes 400x600.
	 */
	void adjustSize() {
		int h = this.getPreferredSize().height;

		// maximale, mögliche Höhe
		int maxHeight = 600;

		{
			if (h > maxHeight) {
				h = maxHeight;
			}

			// The clamp to 600 runs first and the floor of 200 second, so the final height always
			// lies between 200 and 600, whatever the preferred height is.
			if (h < 200) {
				h = 200;
			}

			// Größe setzen basierend auf der benötigten, aktuellen Größe
			int w = this.getPreferredSize().width + 40;
			// Aber soll mindestens 400 breit sein
			if (w < 400) {
				w = 400;
			}

			// Die bisher größte berechnete Breite merken.
			if (w > maxWidth) {
				maxWidth = w;
			}

			// Und dann hier auf die berechnete setzen bzw. wenn die berechnete kleiner ist
			// auf diese
			if (w < maxWidth) {
				w = maxWidth;
			}

			this.setSize(new Dimension(w, h));
			lastSize = this.getSize();
		}

	}

	public long getLostFocusTime() {
		return lostFocusTime;
	}

	public void setLostFocusTime(long lostFocusTime) {
		this.lostFocusTime = lostFocusTime;
	}

	public boolean isKeepVisibleConfig() {
		return keepVisibleConfig;
	}

	public void setKeepVisibleConfig(boolean keepVisibleConfig) {
		this.keepVisibleConfig = keepVisibleConfig;
	}

	public boolean isKeepVisibleFocus() {
		return keepVisibleFocus;
	}

	public void setKeepVisibleFocus(boolean keepVisibleFocus) {
		this.keepVisibleFocus = keepVisibleFocus;
	}

	public MainWindow getMainFrame() {
		return mainFrame;
	}

	public void setMainFrame(MainWindow mainFrame) {
		this.mainFrame = mainFrame;
		// This also overwrites any parent set earlier through setParentWindow.
		this.parentWindow = mainFrame;
	}

	/**
	 * Shows the main window that the editor dialogs open over.
	 */
	public void setMainFrameVisible() {
		if (mainFrame != null && !mainFrame.isVisible()) {
			mainFrame.setVisible(true);
		}
	}

	public Window getParentWindow() {
		return parentWindow;
	}

	public void setParentWindow(Window parentWindow) {
		this.parentWindow = parentWindow;
	}

	public long getLastLostFocusTime() {
		return lastLostFocusTime;
	}

	public void setLastLostFocusTime(long lastLostFocusTime) {
		this.lastLostFocusTime = lastLostFocusTime;
	}

	public ServerListPanel getContentPanel() {
		return contentPanel;
	}

	public void setContentPanel(ServerListPanel contentPanel) {
		this.contentPanel = contentPanel;
	}

}
