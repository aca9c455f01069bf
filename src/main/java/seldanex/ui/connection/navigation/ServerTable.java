/*
 * Lists saved server configurations in a navigation tab and opens the one the user picks.
 * Releasing the left button on a row reads that row's config file and opens it in the main window
 * at the navigation tab's position. Mouse moves record which model row is under the pointer in
 * hoverRow and lastRow. A delayed check resets both once the pointer has left the table.
 */
package seldanex.ui.connection.navigation;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import seldanex.App;
import seldanex.AppFonts;
import seldanex.MainWindow;
import seldanex.ServerConfig;
import seldanex.ui.connection.NavigationPanel;
import seldanex.ui.connection.list.ServerCellRenderer;

public class ServerTable extends JTable {
	private static final long serialVersionUID = -6877814503322581564L;
	/**
	 * Both hold model row indexes, with -1 meaning no row.
	 */
	int lastRow = -1;
	int hoverRow = -1;
	NavigationPanel navigationPanel;

	 public ServerTable(NavigationPanel navPanel) {
		navigationPanel = navPanel;
		setOpaque(false);
		setSelectionBackground(AppFonts.SELECTION_BACKGROUND);
		getTableHeader().setVisible(false);
		setTableHeader(null);
		ServerCellRenderer renderer = new ServerCellRenderer();

		setDefaultRenderer(Object.class, renderer);
		setShowGrid(false);
		setGridColor(new Color(255, 255, 255));
		setRowHeight(25);

		addMouseMotionListener(new MouseMotionListener() {
			@Override
			public void mouseMoved(MouseEvent e) {
				updateHoverRow();
			}

			@Override
			public void mouseDragged(MouseEvent e) {
			}
		});

		addMouseListener(new MouseListener() {
			@Override
			public void mouseReleased(MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON1) {
					// rowAtPoint gives -1 below the last row, so empty space opens nothing.
					int viewRow = rowAtPoint(e.getPoint());
					if (viewRow > -1) {
						// The view index is mapped to the model before reading column 0, which
						// holds the ServerConfig.
						int modelRow = convertRowIndexToModel(viewRow);
						ServerConfig config = (ServerConfig) getModel().getValueAt(modelRow, 0);
						File file = new File(config.getFilePath());
						// The window is looked up now, and opening waits until the current event
						// has been handled.
						final MainWindow mainWindow = (MainWindow) SwingUtilities.windowForComponent(ServerTable.this);
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								openConnection(file, mainWindow);
							}
						});
					}
				}
				// The hover is cleared on every release, whatever the button.
				hoverRow = -1;
			}

			@Override
			public void mousePressed(MouseEvent e) {
			}

			@Override
			public void mouseExited(MouseEvent e) {
			}

			@Override
			public void mouseEntered(MouseEvent e) {
			}

			@Override
			public void mouseClicked(MouseEvent e) {
			}


		});
	}

	 public void openConnection(File file, MainWindow mainWindow) {
		seldanex.ui.tabs.TabBar tabBar = mainWindow.getTabBar();
		// The tab index is read before any tab is closed, so the file opens at the navigation
		// tab's place.
		int index = navigationPanel.getTabWrap().getTabIndex();
		ServerConfig connectConfig = App.getInstance().getConfigManager().loadServerConfig(file.getPath());
		// A readable config replaces the navigation panel's tab with the connection.
		if (connectConfig.getStatus() != ServerConfig.STATUS_INVALID) {
			tabBar.closeTab(navigationPanel.getTabWrap());
		}
		// An invalid config leaves the navigation tab open, but the file is still passed to
		// openFile.
		mainWindow.openFile(file, true, index);
	}

	public void updateHoverRow() {
		Point point = getMousePosition();
		if (point != null) {
			int viewRow = rowAtPoint(point);
			int modelRow = convertRowIndexToModel(viewRow);

			// lastRow keeps the last model row seen under the pointer and hoverRow the
			// row that getHoverRow reports, so a repaint happens only when the pointer moves to a
			// different row.
			if (modelRow != lastRow) {
				hoverRow = modelRow;
				repaint();
			}
			lastRow = modelRow;

			// clear the hover highlight shortly after the mouse has left the table
			App.scheduler.schedule(new Runnable() {
				@Override
				public void run() {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							// This runs on the Swing event thread and resets only if the pointer
							// is still outside the table.
							Point p = getMousePosition();
							if (p == null) {
								hoverRow = -1;
								lastRow = -1;
								repaint();
							}
						}
					});
				}
			}, 200, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * Returns a model row index, or -1.
	 */
	public int getHoverRow() {
		return hoverRow;
	}

	/**
	 * Unlike the mouse handlers, this leaves lastRow as it is and does not repaint.
	 */
	public void setHoverRow(int hoverRow) {
		this.hoverRow = hoverRow;
	}

}
