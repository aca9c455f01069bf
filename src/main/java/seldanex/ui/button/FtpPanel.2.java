package seldanex.ui.button;

import com.jcraft.jsch.Session;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import seldanex.App;
import seldanex.ServerConfig;
import seldanex.SessionTabs;
import seldanex.SessionTabs.SessionTask;
import seldanex.Theme;
import seldanex.CommandKeys;
import seldanex.ui.TerminalTabPanel;

public class FtpPanel extends TerminalTabPanel implements SessionTabs.TaskOwner {

	JPanel contentPanel;
	ArrayList<String> currentIndex = new ArrayList<>();
	String testButton;
	boolean enabled = true;
	boolean commandEnd = false;

	public void connect(
			final Session session, final ServerConfig connectConfig) {
		// Once commandEnd is set, connect does nothing.
		if (commandEnd) {
			return;
		}
		// Kept in charSize so startTask can build the background task from the same config.
		charSize = connectConfig;
		sessionTask = new SessionTask(connectConfig, null, SessionTask.popupEnable);
		sessionTask.setOwner(this);
		App.garroRa.execute(new Runnable() {

			@Override
			public void run() {
				try {

					sessionTask.execute();
					// commandEnd is checked again after execute(), because it may have been set
					// while the session was opening; the panel then shows as disconnected and the
					// session is not attached.
					if (commandEnd) {
						showDisconnected();
						return;
					}
					cmdListPanel.attachSession(sessionTask);
					String homePath = sessionTask.getHomePath();
					String currentPath = homePath;
					if (!isReady()) {
						listDirectory(currentPath, false, false);
						refreshList(true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		App.garroRa.execute(new Runnable() {
			@Override
			public void run() {
				try {
					startTask();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void startTask() throws Exception {
		backgroundTask = new SessionTask(charSize, null, SessionTask.popupEnable);
		backgroundTask.setOwner(this);
	}

	public void setAddress(String address) {
		testButton = address;
		openListeners.setText(address);
		// Moving the caret to the end keeps the tail of a long address in view.
		openListeners.setCaretPosition(openListeners.getDocument().getLength());
		String lastAddress = null;
		// With an empty history lastAddress stays null, so the first address is always recorded.
		if (currentIndex.size() > 0) {
			lastAddress = currentIndex.get(currentIndex.size() - 1);
		}
		// only record the address when it differs from the latest entry
		if (!address.equals(lastAddress)) {
			currentIndex.add(address);
		}
	}



	public void applyTheme() {

		Theme theme = App.getThemeManager().getCurrent().getTheme();
		Color bgColor = theme.getBackgroundColor();
		theme.refresh();

		bgColor = CommandKeys.adjust(bgColor);
		BorderFactory.createMatteBorder(2, 0, 0, 0, theme.getBackgroundColor());

	}

}
