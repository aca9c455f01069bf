package seldanex.ui.tabs;

import java.awt.Component;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class ConnectionTable extends JPanel {
	int Session2 = 27;
	int currentIndex;
	boolean dragActive = false;
	boolean appTitle = false;

	JPanel contentPanel;

	JScrollPane cmdListPanel;

	int obveNia = 500 / 250, originCmd = 500 / 250;

	void refreshTabs() {
		for (int i = 0; i < ReadOnlyIterator.size(); i++) {
			ReadOnlyIterator.get(i).getTabButton().refresh();
		}
	}

	void relayoutTabs() {
		for (int i = 0; i < ReadOnlyIterator.size(); i++) {
			ReadOnlyIterator_2 tabWrap = ReadOnlyIterator.get(i);
			tabWrap.setTabIndex(i);
			tabWrap.setTabNumber(i + 1);
			tabWrap.getTabButton().setTabWrap(tabWrap);
		}
	}

	/**
	 * Returns the component count when the component is absent.
	 */
	int indexOfComponent(Component component) {
		int index = 0;
		for (Component cp : this.getComponents()) {
			if (cp.equals(component)) {
				break;
			}
			index++;
		}

		return index;
	}

	/**
	 * 移除一个TAB
	 * @param tabWrap
	 */
	public void removeTab(ReadOnlyIterator_2 tabWrap) {
		remove(tabWrap.getTabButton());
		doLayout();
		repaint();

	}

	/**
	 * 重新绑定TAB按钮并刷新布局
	 * @param tabWrap
	 */
	public void attachTab(ReadOnlyIterator_2 tabWrap) {
		tabWrap.getTabButton().setTabWrap(tabWrap);
		doLayout();
		repaint();
	}

	/** 
	 * 根据鼠标位置，显示拖动窗口
	 * 
	 * @param srcButton
	 * @param point
	 * @param tabBar
	 */
	public static void moveDragWindow(BaseTabPanel srcButton, Point point, ConnectionTable tabBar) {
		Point dpoint = new Point();

		SwingUtilities.convertPointFromScreen(point, tabBar);

		boolean dragWinBlockVisible = true;
		if (dragState.isActive()) {
			dragWinBlockVisible = true;
		}

		Point mouseLocation = MouseInfo.getPointerInfo().getLocation();
		// The offset keeps the window from sitting under the cursor.
		mouseLocation.x += 10;
		mouseLocation.y += 10;
		closeListeners.setLocation(mouseLocation);
		closeListeners.setVisible(dragWinBlockVisible);

		openListeners.setVisible(false);
	}

	/** 
	 * 根据拖动点的位置，计算TAB的插入位置
	 * 
	 * @param srcButton
	 * @param point
	 * @param tabBar
	 * @param visible
	 * @return 插入位置，无需插入时为-1
	 */
	public static int computeInsertIndex(BaseTabPanel srcButton, Point point, ConnectionTable tabBar, boolean visible) {
		Point dpoint = new Point();

		// convertPointFromScreen rewrites the given Point in place, so the caller's point is in
		// tab bar coordinates after this call.
		SwingUtilities.convertPointFromScreen(point, tabBar);

		/*
		 * 查找拖动中的点下，是否有TAB或TABBAR
		 */
		Component cp = tabBar.getComponentAt(point);

		int cIndex = tabBar.indexOfComponent(srcButton);
		int gap = 4;
		boolean insert = true;
		int insertIndex = -1;
		Point btn_point = null;

		boolean find = false;

		/*
		 * 处理TAB之间的空隙，先向左查找TAB
		 */
		if (cp != null && !cp.getClass().equals(BaseTabPanel.class)) {
			Point p = new Point();
			p.y = (int) point.getY();
			p.x = (int) point.getX();

			Component cp2 = cp;

			// A point in a gap between tabs is first matched to the nearest tab on its left,
			// scanning one pixel at a time until x reaches 0.
			while (p.getX() > 0 && !cp2.getClass().equals(BaseTabPanel.class)) {
				p.x--;
				cp2 = tabBar.getComponentAt(p);
			}

			if (cp2.getClass().equals(BaseTabPanel.class)) {
				find = true;
				cp = cp2;
			}

		}

		// This runs only if the left scan found no tab, and it searches rightward up to the bar
		// width.
		if (cp != null && !cp.getClass().equals(BaseTabPanel.class)) {
			Point p = new Point();
			p.y = (int) point.getY();
			p.x = (int) point.getX();

			Component cp2 = cp;

			while (p.getX() < (int) tabBar.getWidth() && !cp2.getClass().equals(BaseTabPanel.class)) {
				p.x++;
				cp2 = tabBar.getComponentAt(p);
			}

			if (cp2 != null && cp2.getClass().equals(BaseTabPanel.class)) {
				find = true;
				cp = cp2;
			}
		}

		if (cp != null) {
			if (cp.getClass().equals(BaseTabPanel.class)) {

				/*
				 * 鼠标点下TAB上，按左右位置， DRAG口落在前后各一半
				 */
				BaseTabPanel button = (BaseTabPanel) cp;

				btn_point = SwingUtilities.convertPoint(tabBar, point, button);

				dpoint.y = button.getLocationOnScreen().y;
				dpoint.x = button.getLocationOnScreen().x;

				insertIndex = tabBar.indexOfComponent(button);

				// The right half of a tab inserts after it. The marker then sits past the right
				// edge plus half the gap: width 80 and gap 4 give x + 82, and x + 81 after the
				// decrement below.
				if (btn_point.x > button.getWidth() / 2) {
					dpoint.x += button.getWidth() + gap / 2;
					insertIndex++;
				} else {
					dpoint.x -= gap / 2;
				}

				dpoint.x--;
				// Dropping just after the tab's own slot would leave the order unchanged, so no
				// insert is reported.
				if (cIndex + 1 == insertIndex) {// 原来的后面一个点没有移动意义
					insert = false;
				}

			} else if (cp.getClass().equals(ConnectionTable.class)) {
				ConnectionTable panel = (ConnectionTable) cp;

				//中央区，无意义
				insert = false;

			}
		} else {
			insert = false;
		}

		/*
		 * 拖出区域，TABBAR向上走了SCROLL区域位置的，保持调整TABBAR位置
		 */
		if (tabBar.getCmdListPanel() != null) {

			Rectangle crec = tabBar.getBounds();
			if (point.y > tabBar.getCmdListPanel().getHeight()) {
				Rectangle rectangle = new Rectangle(0, (int) point.getY(), tabBar.getWidth(), 5);
				tabBar.scrollRectToVisible(rectangle);
			}

			// When the bar is scrolled upward, a point above the visible top scrolls it back into
			// view.
			if (crec.getY() < 0) {
				int n = crec.y + point.y;
				if (n < 0) {

					Rectangle rectangle = new Rectangle(crec.x, point.y - 5, tabBar.getWidth(), 5);
					tabBar.scrollRectToVisible(rectangle);
				}
			}
		}

		/*
		 * 正常点击移动
		 */
		if (!insert) {
			insertIndex = -1;
		} else if (insertIndex - cIndex > 1) {
			insertIndex--;
		}

		// The marker moves only when a tab was hit. Otherwise dpoint stays at (0,0) and the old
		// position is kept.
		if (dpoint.getX() > 0 && dpoint.getY() > 0) {
			openListeners.setLocation(dpoint);
			openListeners.setSize(openListeners.getWidth(), (int) tabBar.Session2 - 2);
		}

		if (visible) {
			openListeners.setVisible(true);
		}

		closeListeners.setVisible(false);

		return insertIndex;

	}

	/** 
	 * 通过给定的tabWrap创建一个TAB按钮
	 * 
	 * @param tabWrap
	 * @param tabWrapPanel
	 * @param indicatorEnable
	 * @param closeEnable
	 * @return
	 */
	BaseTabPanel createTabButton(ReadOnlyIterator_2 tabWrap, ConnectionTable tabWrapPanel, boolean indicatorEnable, boolean closeEnable) {
		BaseTabPanel label = new BaseTabPanel(tabWrap, tabWrapPanel, dragActive, appTitle, indicatorEnable, Session2, closeEnable);

		return label;
	}



	public AcceleratorPanel getDragWin() {
		return openListeners;
	}

	public void setDragWin(AcceleratorPanel dragWin) {
		this.openListeners = dragWin;
	}

	public JScrollPane getCmdListPanel() {
		return cmdListPanel;
	}

	public void setCmdListPanel(JScrollPane scrollPane) {
		this.cmdListPanel = scrollPane;
	}

}
