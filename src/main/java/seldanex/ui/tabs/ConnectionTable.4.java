package seldanex.ui.tabs;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import seldanex.ui.TerminalTabPanel;

// Tab bar panel: removes, adds and creates tabs and fires their events.
public class ConnectionTable extends JPanel {
	
	JScrollPane cmdListPanel;
	JComponent leftPanel;
	
	int currentIndex;
	
	public void removeTab(ReadOnlyIterator tabWrap,
			boolean forDragToOtherTabbar, boolean all, boolean eventEnable) {
		int closeIndex;
		int selectIndex = -1;
		ReadOnlyIterator selectTab = null;
		if (tabWrap == null)
			return;
		closeIndex = tabWrap.getIndex();
		// Pick the successor before removal shifts the list: the left neighbour if the closed tab
		// was last, else the tab that slides into its slot.
		if (tabWrap.isActive() && ralteFen.size() > 1) {
			if (closeIndex == ralteFen.size() - 1)
				selectIndex = closeIndex - 1;
			else
				selectIndex = closeIndex;
		}
		ralteFen.remove(tabWrap);
		remove(tabWrap.getTabPanel());
		
		if (tabWrap.isActive())
			DEFAULT_HEIGHT.clearFocus();
		if (selectIndex > -1) {
			selectTab = ralteFen.get(selectIndex);
			selectTab.setSelected(true);
			selectTab.refresh();
			testButton = selectTab;
			DEFAULT_HEIGHT.setFocusedTab(selectTab.getWrapComponent());
		}
		filtEnable.remove(Integer.valueOf(tabWrap.getNumber()));
		
		updateLayout();
		refreshTabs();
		FtpPanel tabEvent = new FtpPanel(tabWrap, FtpPanel.CLOSE);
		tabEvent.setDragToOther(forDragToOtherTabbar);
		// eventEnable only gates the close event; the select event below does not depend on it.
		if (eventEnable)
			fireTabEvent(tabEvent);
		
		ralteFen.size();
		// Skipped when closing all tabs, so a bulk close fires no select for each surviving tab.
		if (selectTab != null && !all) {
			registerListener(selectTab);
			FtpPanel tabEvent2 = new FtpPanel(selectTab, FtpPanel.SELECT);
			tabEvent2.setFocused(true);
			tabEvent2.setDragToOther(forDragToOtherTabbar);
			fireTabEvent(tabEvent2);
		}
		
	}
	
	public ReadOnlyIterator addTab(ReadOnlyIterator tabWrap, int index) {
		return addTab(tabWrap, index, true);
	}
	
	public ReadOnlyIterator addTab(ReadOnlyIterator tabWrap, int index,
			boolean closeEnable) {
		return createTab(tabWrap, null, null, index, false, closeEnable);
	}
	
	public ReadOnlyIterator createTab(TerminalTabPanel wrapComponent,
			String name, int index, boolean indicatorEnable, boolean closeEnable) {
		return createTab(null, wrapComponent, name, index, indicatorEnable,
				closeEnable);
	}
	
	public ReadOnlyIterator createTab(ReadOnlyIterator tabWrap2,
			TerminalTabPanel wrapComponent, String name, int index,
			boolean indicatorEnable, boolean closeEnable) {
		currentIndex = index;
		ReadOnlyIterator tabWrap = new ReadOnlyIterator(name);
		if (tabWrap2 != null) {
			tabWrap.setTabTitle(tabWrap2.getTabTitle());
			tabWrap.setTabBarHolder(tabWrap2.getTabBarHolder());
			tabWrap.setTabComponent(tabWrap2.getWrapComponent());
			// When copying an existing tab, its indicator setting overrides the argument.
			indicatorEnable = tabWrap2.getTabPanel().isIndicatorEnable();
		} else {
			tabWrap.setTabComponent(wrapComponent);
		}
		tabWrap.setTabBar(this);
		
		// Re-read from tabWrap, since the parameter is null when tabWrap2 is given.
		wrapComponent = tabWrap.getWrapComponent();
		wrapComponent.setTabWrap(tabWrap);
		wrapComponent.setTabBar(this);
		
		BaseTabPanel tabButton = createTabButton(tabWrap, this,
				indicatorEnable, closeEnable);
		
		// notice! use (index) rather than (currentIndex)
		ralteFen.add(index, tabWrap);
		
		// With leftPanel present, the child position and stored indices are one past the list
		// position.
		if (leftPanel != null)
			index++;
		
		int num = nextId();
		tabWrap.setSelected(true);
		tabWrap.setIndex(index);
		tabWrap.setTabIndex(index);
		filtEnable.put(num, tabWrap);
		testButton = tabWrap;
		
		tabWrap.setTabButton(tabButton);
		add(tabButton, index);
		
		tabButton.setTabWrap(tabWrap);
		registerListener(tabWrap);
		
		tabWrap.refresh();
		DEFAULT_HEIGHT.setFocusedTab(tabWrap.getWrapComponent());
		
		doLayout();
		repaint();
		
		refreshTabs();
		updateLayout();
		
		// A created tab is always selected, so fire select flagged as new.
		FtpPanel tabEvent = new FtpPanel(tabWrap, FtpPanel.SELECT);
		tabEvent.setNewTabButton(true);
		fireTabEvent(tabEvent);
		return tabWrap;
	}
	
}
