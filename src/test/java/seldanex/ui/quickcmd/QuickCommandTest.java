/*
 * Exercises the quick-command panel of a window: adding, renaming, moving and deleting folders and
 * commands, with checks on the saved config after restarts. It also sends commands to sessions of
 * a local test SSH server. Each test gets a fresh app and window from start, and close shuts every
 * tab and the window afterwards. Swing work runs through TestApp.onEdt. Modal dialogs are opened
 * with invokeLater and answered from the test thread by answerDialog.
 */
package seldanex.ui.quickcmd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import seldanex.App;
import seldanex.AppConfig2;
import seldanex.MainWindow;
import seldanex.ServerConfig;
import seldanex.TestApp;
import seldanex.ui.command.CommandPanel;
import seldanex.ui.session.SessionPanel;

/**
 * The quick-command panel: folders and commands through the panel and the saved config, and
 * sending to the sessions of the local test SSH server (scripts/sshd.sh start).
 */
class QuickCommandTest {
	/**
	 * Created new for each test on the event thread and disposed in close.
	 */
	MainWindow window;

	@BeforeEach
	void start() throws Exception {
		TestApp.start();
		App.getInstance().getConfig().setShowTerminalHelp(false);
		TestApp.onEdt(() -> window = App.getInstance().getWindowRegistry().createWindow(true));
	}

	@AfterEach
	void close() throws Exception {
		// Iterates over a copy because closeTab changes the tab list while the loop runs.
		TestApp.onEdt(() -> {
			for (seldanex.ui.tabs.TabWrap tab : new ArrayList<>(window.getTabBar().getTabList())) {
				window.getTabBar().closeTab(tab);
			}
			App.getInstance().getWindowRegistry().removeWindow(window);
			window.dispose();
		});
	}

	/**
	 * Builds the panel on the event thread and links it back into its CommandPanel; the
	 * one-element array carries the result out of the lambda.
	 */
	QuickCommandPanel newPanel() throws Exception {
		QuickCommandPanel[] panel = new QuickCommandPanel[1];
		TestApp.onEdt(() -> {
			CommandPanel commandPanel = new CommandPanel();
			panel[0] = new QuickCommandPanel(commandPanel);
			commandPanel.setQuickCmdPanel(panel[0]);
		});
		return panel[0];
	}

	/**
	 * Returns the first tab with that exact title, or null when none matches.
	 */
	static seldanex.ui.tabs.TabWrap tab(seldanex.ui.tabs.TabBar bar, String title) {
		for (seldanex.ui.tabs.TabWrap tw : bar.getTabList()) {
			if (tw.getTitle().equals(title)) {
				return tw;
			}
		}
		return null;
	}

	/**
	 * Depth-first search in child order; a component is tested before its children, and null means
	 * no match anywhere below root.
	 */
	static <T> T find(Container root, Class<T> type) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	void foldersAndCommandsAreKeptInTheConfigAcrossARestart() throws Exception {
		QuickCommandPanel panel = newPanel();
		AppConfig2 config = App.getInstance().getConfig();
		// At start the panel has one page, the default group with id "0".
		assertEquals(1, panel.getPages().getTabCount());
		QuickCommandGroup def = config.getGroup("0");
		TestApp.onEdt(() -> panel.addGroup("tools"));
		QuickCommandGroup tools = config.findGroup("tools");
		// A new folder is ordered after the default one and becomes the selected group.
		assertTrue(tools.getOrder() > def.getOrder());
		assertEquals(tools.getId(), config.getSelectedCmdGroup());

		CommandListPanel list = panel.getCommandListPanel(tools.getId());
		TestApp.onEdt(() -> list.addCommand("greet", "echo hi [p#1 who]", false));
		QuickCommand greet = tools.getCommands().get(0);
		TestApp.onEdt(() -> {
			// The list panel is looked up again by group id inside each event-thread block rather
			// than reused.
			CommandListPanel fresh = panel.getCommandListPanel(tools.getId());
			fresh.updateCommand(tab(fresh.getCommandTabs(), "greet"), greet.getId(), "hello", "echo [p#1 who]!", true, true);
		});
		assertEquals("echo [p#1 who]!", config.getCommand(greet.getId()).getCommand());
		// Changing the name sets the command's rename time.
		assertTrue(greet.getRenameTime() > 0);

		TestApp.onEdt(() -> {
			CommandListPanel fresh = panel.getCommandListPanel(tools.getId());
			// Moves the command from tools into the default group, then renames the folder from
			// tools to ops.
			fresh.moveCommand(tab(fresh.getCommandTabs(), "hello"), greet, tools, def);
			panel.setGroupName(tab(panel.getPages(), "tools"), config.findGroup("tools"), "ops");
		});
		assertEquals(0, tools.getCommands().size());
		assertEquals("0", greet.getGroupId());
		assertEquals("ops", tools.getName());
		assertEquals("ops", tab(panel.getPages(), "ops").getTitle());

		Thread.sleep(1500);
		AppConfig2 reloaded = TestApp.restart().getConfig();
		// After the restart only the default group and ops exist.
		assertEquals(2, reloaded.getQuickCommandGroups().size());
		QuickCommand saved = reloaded.getGroup("0").getCommands().get(0);
		assertEquals("hello", saved.getName());
		assertTrue(saved.isAppendCr());
		assertEquals("ops", reloaded.getGroup(tools.getId()).getName());

		QuickCommandPanel again = newPanel();
		// The reopened panel selects the group last selected, which is tools from when it was
		// created.
		assertEquals(tools.getId(), ((CommandListPanel) again.getPages().getSelectedTab().getWrapComponent()).getGroup().getId());
		TestApp.onEdt(() -> {
			CommandListPanel defList = again.getCommandListPanel("0");
			defList.deleteCommand(tab(defList.getCommandTabs(), "hello"));
			again.deleteGroup(tab(again.getPages(), "ops"));
		});
		// Each delete records the command's or group's id in the deletion log with a time above
		// zero.
		assertTrue(App.getInstance().getDeletionLog().getTime(saved.getId()) > 0);
		assertTrue(App.getInstance().getDeletionLog().getTime(tools.getId()) > 0);
		AppConfig2 last = TestApp.restart().getConfig();
		// After the last restart only the default group is left, and it is empty.
		assertEquals(1, last.getQuickCommandGroups().size());
		assertTrue(last.getGroup("0").getCommands().isEmpty());
	}

	/**
	 * With text, types it into the showing dialog and clicks button; without, waits for a message
	 * box, closes it and gives its message.
	 */
	static String answerDialog(String text, String button) throws Exception {
		// The match test selects a message box when text is null, and any other dialog when text
		// is given. If several dialogs match, the last one in Window.getWindows order is kept, and
		// the assertion fails after 5000 ms.
		JDialog[] dialog = new JDialog[1];
		assertTrue(TestApp.waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && (text == null) == (find(((JDialog) w).getContentPane(), JOptionPane.class) != null)) {
					dialog[0] = (JDialog) w;
				}
			}
			return dialog[0] != null;
		}, 5000));
		String[] message = new String[1];
		TestApp.onEdt(() -> {
			JOptionPane pane = find(dialog[0].getContentPane(), JOptionPane.class);
			if (pane != null) {
				// A message box is only read and hidden; text and button are not used in this
				// branch.
				message[0] = String.valueOf(pane.getMessage());
				dialog[0].setVisible(false);
				return;
			}
			if (text != null) {
				// Types into the first text field found in the dialog.
				find(dialog[0].getContentPane(), JTextField.class).setText(text);
			}
			for (JButton b : allButtons(dialog[0].getContentPane(), new ArrayList<>())) {
				if (b.getText().equals(button)) {
					// The click is deferred, so onEdt returns before any handler runs that might
					// close this dialog or open another modal one.
					SwingUtilities.invokeLater(b::doClick);
				}
			}
		});
		return message[0];
	}

	/**
	 * Adds buttons in depth-first order; the children of a button are not searched.
	 */
	static ArrayList<JButton> allButtons(Container root, ArrayList<JButton> list) {
		for (Component c : root.getComponents()) {
			if (c instanceof JButton) {
				list.add((JButton) c);
			} else if (c instanceof Container) {
				allButtons((Container) c, list);
			}
		}
		return list;
	}

	@Test
	void folderDialogRefusesAnEmptyNameAndTheDefaultFolderStays() throws Exception {
		QuickCommandPanel panel = newPanel();
		// createFolder shows a modal dialog, so it is started later on the event thread while this
		// thread answers it.
		SwingUtilities.invokeLater(panel::createFolder);
		// A name of only spaces is refused, and the message box read on the next line follows.
		answerDialog("  ", "确定");
		assertEquals("请输入文件夹名称", answerDialog(null, null));
		answerDialog("db", "确定");
		assertTrue(TestApp.waitFor(() -> App.getInstance().getConfig().findGroup("db") != null, 5000));

		SwingUtilities.invokeLater(() -> panel.deleteGroup(tab(panel.getPages(), "db")));
		assertTrue(TestApp.waitFor(() -> App.getInstance().getConfig().findGroup("db") == null, 5000));
		assertTrue(TestApp.waitFor(() -> tab(panel.getPages(), "db") == null, 5000));
		// the tabs are counted once the delete, which rebuilds them, has ended on the event thread
		TestApp.onEdt(() -> { });
		assertEquals(1, panel.getPages().getTabCount());
	}

	@Test
	void parametersAreFilledInByNumber() {
		QuickCommand cmd = new QuickCommand();
		cmd.setCommand("ping -c [p#2 count] [p#1 host] # [p#1 again] [p#5]");
		assertEquals("ping -c 3 example # example ", cmd.getCommand("example\n3"));
		// Three parameters, since the repeated p#1 counts once; get(1) yields host, the label of
		// p#1's first placeholder.
		assertEquals(3, cmd.parseParams().size());
		assertEquals("host", cmd.parseParams().get(1));
		cmd.setCommand("uptime");
		// A command without placeholders comes back unchanged for empty input.
		assertEquals("uptime", cmd.getCommand(""));
	}

	/**
	 * Saves a password connection to the test server, opens its file and returns the selected tab
	 * once the "$ " prompt appears.
	 */
	SessionPanel open(String name) throws Exception {
		ServerConfig config = TestApp.saveConnection(name, ServerConfig.AUTH_PASSWORD, TestApp.ssh().getProperty("password"));
		TestApp.onEdt(() -> window.openFile(new File(config.getFilePath())));
		SessionPanel panel = (SessionPanel) window.getTabBar().getSelectedTab().getWrapComponent();
		assertTrue(shows(panel, "$ "));
		return panel;
	}

	static boolean shows(SessionPanel panel, String text) throws InterruptedException {
		// Polls for up to 10 seconds; the widget can be null until the session is up.
		return TestApp.waitFor(() -> panel.getWidget() != null && panel.getWidget().getTerminalPanel().getText().contains(text), 10000);
	}

	@Test
	void commandsAndTheEditorReachTheCurrentOrAllSessions() throws Exception {
		// Opening two makes the second the selected tab.
		SessionPanel one = open("one");
		SessionPanel two = open("two");
		QuickCommandPanel qcp = two.getBottomPanel().getQuickCmdPanel();
		AppConfig2 config = App.getInstance().getConfig();
		QuickCommand cmd = new QuickCommand();
		cmd.setCommand("echo q-$(( [p#1 a] * 7 ))");

		TestApp.onEdt(() -> {
			two.getBottomPanel().showCommandTab();
			qcp.showCommand(cmd);
			// The first parameter field gets 6, so the shell prints q-42 (6 * 7); the text typed
			// in does not contain q-42, so finding it proves the shell ran the command.
			find(qcp.getParamListPanel(), JTextField.class).setText("6");
			qcp.sendCommand(cmd);
		});
		assertTrue(shows(two, "q-42"));
		// A false result takes the full 10-second wait.
		assertFalse(shows(one, "q-42"));

		// Quick commands have their own scope setting; with MODE_ALL, 2 * 7 = 14 reaches both
		// sessions.
		config.setQuickCmdTargetScope(AppConfig2.MODE_ALL);
		TestApp.onEdt(() -> {
			find(qcp.getParamListPanel(), JTextField.class).setText("2");
			qcp.sendCommand(cmd);
		});
		assertTrue(shows(one, "q-14"));
		assertTrue(shows(two, "q-14"));

		// The editor follows setTargetScope rather than the quick-command scope; clearAfterSend
		// empties the editor once it has sent.
		config.setTargetScope(AppConfig2.MODE_ALL);
		config.setClearAfterSend(true);
		TestApp.onEdt(() -> {
			qcp.cmdEditor.setText("echo ed-$((3+4))");
			qcp.sendCommand();
		});
		assertTrue(shows(one, "ed-7"));
		assertTrue(shows(two, "ed-7"));
		assertEquals("", qcp.cmdEditor.getText());

		config.setTargetScope(AppConfig2.MODE_CURRENT);
		config.setClearAfterSend(false);
		TestApp.onEdt(() -> {
			qcp.cmdEditor.setText("echo only-$((5+5))");
			qcp.sendCommand();
		});
		assertTrue(shows(two, "only-10"));
		assertFalse(shows(one, "only-10"));
	}

	@Test
	void theEditorLeavesOutBlankLinesWhenSetAndNewTabsOpenOnTheLastBottomTab() throws Exception {
		SessionPanel one = open("one");
		QuickCommandPanel qcp = one.getBottomPanel().getQuickCmdPanel();
		TestApp.onEdt(() -> {
			one.getBottomPanel().showCommandTab();
			// With the default setting the blank middle line is not sent.
			qcp.cmdEditor.setText("echo B1\n\necho B2");
			qcp.sendCommand();
		});
		assertTrue(shows(one, "B2\n"));
		// The line after B1's output is a prompt followed directly by echo B2, with no empty
		// prompt line between them.
		assertTrue(one.getWidget().getTerminalPanel().getText().matches("(?s).*B1\n[^\n]*\\$ echo B2\n.*"));
		App.getInstance().getConfig().setIgnoreBlankLine(false);
		TestApp.onEdt(() -> {
			qcp.cmdEditor.setText("echo C1\n\necho C2");
			qcp.sendCommand();
		});
		assertTrue(shows(one, "C2\n"));
		// With blank lines sent, an empty prompt line "$ " appears between C1's output and echo
		// C2.
		assertTrue(one.getWidget().getTerminalPanel().getText().matches("(?s).*C1\n[^\n]*\\$ \n[^\n]*\\$ echo C2\n.*"));

		// Showing the command tab is saved as the last bottom tab, and a session opened after the
		// restart starts on the CommandPanel.
		assertEquals(AppConfig2.COMMAND_TAB, TestApp.restart().getConfig().getLastSelectBottomTabType());
		SessionPanel two = open("two");
		assertTrue(two.getBottomPanel().getTabBar().getSelectedTab().getWrapComponent() instanceof CommandPanel);
	}
}
