package seldanex.ui;

import com.alee.extended.panel.BorderPanel;
import com.alee.extended.panel.GroupPanel;
import com.alee.global.StyleConstants;
import com.alee.laf.button.WebButton;
import com.alee.laf.button.WebToggleButton;
import com.alee.laf.text.WebTextField;
import com.alee.laf.toolbar.ToolbarStyle;
import com.alee.laf.toolbar.WebToolBar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultMutableTreeNode;

import net.miginfocom.swing.MigLayout;

import seldanex.App;
import seldanex.AppConfig2;
import seldanex.AppFonts;
import seldanex.AppUtil;
import seldanex.Console;
import seldanex.AppDirs;
import seldanex.EventHandler;
import seldanex.ImageCache;
import seldanex.Messages;
import seldanex.FolderConfig;
import seldanex.event.AppEvent;
import seldanex.ui.MainFrame.FileTreeEvent;
import seldanex.ui.config.ServerConfigDialog;
import seldanex.ui.dialogs.OpenDialog;
import seldanex.ui.filetree.FileTree;
import seldanex.ui.widgets.IconButton;
import seldanex.ui.widgets.IconLabel;

public class ServerListPanel extends JPanel implements EventHandler{
	private static final long serialVersionUID = -3416435106130489050L;
	JPanel mainPanel;

	FileTreePanel allPanel;
	
	FileTreePanel searchAllPanel;
	
	int searchMode = -1;
	int MODE_ALL = 1;
	int MODE_NORMAL = 2;
	
	int MODE_SEARCH = 3;
	ServerListPanel listPanel;

	ImageCache imageCache;

	PopupFrame floatDialog;

	JPanel rootPanel;

	WebTextField searchField;

	WebToolBar toolBar;

	JComboBox filterBox;

	WebButton adButton;

	WebButton acceleratorButton;

	IconButton clearButton;

	
	public ServerListPanel() {

		Console.print("ooo 111");
		imageCache = App.getInstance().getImageCache();


		Console.print("ooo 111 aaa");
		this.listPanel = this;
		
		this.rootPanel = this;
		// MigLayout has three rows with no gap between the header row and the tree row. The bottom
		// bar follows the tree row with the default gap.
		this.rootPanel.setLayout(new MigLayout("insets 0 0 0 0","[grow]","[fill]0[fill][fill]"));
		
		Console.print("ooo 111 bbb");
		this.allPanel = new FileTreePanel(this,false);//全部
		
		Console.print("ooo 111 ccc");
		
		this.searchAllPanel = new FileTreePanel(this,true);
		
		Console.print("ooo 111 ddd");
		final WebToggleButton sort1 = createFilterToggle("全部");
		sort1.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				if(sort1.getModel().isSelected() && searchMode != MODE_ALL){
					searchMode = MODE_ALL;
					System.out.println("all");
				}
			}
		});
		sort1.setSelected(true);
		
		Console.print("ooo 333");
				
		 final JPanel panel = new JPanel(new MigLayout("insets 0 0 0 0","[grow][]",""));
		 panel.setOpaque(true);
		 panel.setBackground(new Color(245,245,245));
		 this.rootPanel.add(panel,"growx,wrap");

		 this.toolBar = createToolBar();
		 this.toolBar.setOpaque(false);
		panel.add(this.toolBar);
		this.toolBar.setMargin(0);
		

		
		this.searchField = new WebTextField();
		this.searchField.setRound(8);
		this.searchField.setMargin(0, 5, 0, 5);
		this.searchField.setInputPrompt(AppUtil.getString("ZUZrYCIWeF0yDWji/vAUUQ=="));
		IconLabel slabel = AppUtil.createIconLabel("\uf002");
		slabel.setOpaque(false);
		slabel.setForeground(new Color(140,140,140));
		slabel.setFont(AppFonts.iconFont);
		slabel.setMargin(0,0,0,3);
		searchField.setLeadingComponent(slabel);
		
		this.clearButton = AppUtil.createButton("\uf00d");
		this.clearButton.setOpaque(false);
		this.clearButton.setForeground(new Color(140,140,140));
		this.clearButton.setFont(AppFonts.iconFont);
		this.clearButton.setMargin(0,0,0,3);
		this.clearButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Clearing the text fires the document listener, which refreshes and returns to
				// the normal tree. The clear button is only attached while there is search text.
				searchField.setText("");
				
			}
		});
		FieldStyler.install(this.searchField);
		panel.add(this.searchField,"width 130::");
		// Every insert, removal or attribute change in the search field queues a tree refresh.
		this.searchField.getDocument()
        .addDocumentListener(new DocumentListener() {
			
			@Override
			public void removeUpdate(DocumentEvent e) {
				refreshAsync();
				
			}
			
			@Override
			public void insertUpdate(DocumentEvent e) {
				refreshAsync();
				
			}
			
			@Override
			public void changedUpdate(DocumentEvent e) {
				refreshAsync();
				
			}
			
			private void refreshAsync(){

				
				ServerListPanel.this.refreshAsync();
			}
		});
		
		
		Console.print("ooo 444");
		
		this.filterBox = new JComboBox();
		this.filterBox.addItem("全部");
		this.filterBox.addItem("名称");
		this.filterBox.addItem("主机");
		this.filterBox.addItem("端口");
		this.filterBox.addItem("用户名");
		this.filterBox.addItem("描述");
		panel.add(this.filterBox);
		
		// The saved filter type chooses the initial item. An unknown value leaves the first item,
		// "全部", selected. The listener is added only after this, so setting the initial item does
		// not save the settings or refresh the tree.
		int filterType = App.getInstance().getConfig().getConnectionFilter();
		if(filterType == AppConfig2.CONNECTION_FILTER_1){
			this.filterBox.setSelectedItem("全部");
		}
		else if(filterType == AppConfig2.CONNECTION_FILTER_2){
			this.filterBox.setSelectedItem("名称");
		}
		else if(filterType == AppConfig2.CONNECTION_FILTER_3){
			this.filterBox.setSelectedItem("主机");
		}
		else if(filterType == AppConfig2.CONNECTION_FILTER_4){
			this.filterBox.setSelectedItem("端口");
		}
		else if(filterType == AppConfig2.CONNECTION_FILTER_6){
			this.filterBox.setSelectedItem("描述");
		}
		else if(filterType == AppConfig2.CONNECTION_FILTER_5){
			this.filterBox.setSelectedItem("用户名");
		}

		
		
		this.filterBox.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// These labels must match the items added above exactly. An unmatched label stores
				// 0 as the filter type.
				String selected = (String)filterBox.getSelectedItem();
				int filter = 0;
				if(selected.equals("全部")){
					filter = AppConfig2.CONNECTION_FILTER_1;
				}
				else if(selected.equals("名称")){
					filter = AppConfig2.CONNECTION_FILTER_2;
				}
				else if(selected.equals("主机")){
					filter = AppConfig2.CONNECTION_FILTER_3;
				}
				else if(selected.equals("端口")){
					filter = AppConfig2.CONNECTION_FILTER_4;
				}
				else if(selected.equals("描述")){
					filter = AppConfig2.CONNECTION_FILTER_6;
				}
				else if(selected.equals("用户名")){
					filter = AppConfig2.CONNECTION_FILTER_5;
				}


				// The choice is saved right away and then the tree is refreshed with the new
				// filter.
				App.getInstance().getConfig().setConnectionFilter(filter);
				App.getInstance().saveConfig();
				
				refreshAsync();
			}
		});

		
		
		
	
		
		 Console.print("ooo 555");
		 this.setBackground(new Color(240,240,240));
		 this.setBorder(BorderFactory.createLineBorder(new Color(200,200,200), 1));
		 
		 App.getInstance().addEventHandler(this);



		 

			
			
			 showNormalMode();
		 
		 
		 JPanel adPanel = new JPanel(new MigLayout("insets 0 0 0 0","[]10[]",""));
		 this.rootPanel.add(adPanel,"growx,align left");
		 adPanel.setOpaque(false);
		 adPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, new Color(220,220,220)));
			this.adButton = createButton(Messages.adText);
			adButton.setFont(AppFonts.defaultFont);
			adButton.setHorizontalAlignment(WebButton.LEFT);
			adPanel.add(this.adButton);
			adButton.setUndecorated(true);
			adButton.setForeground(new Color(90, 100, 120));
			
			
			adButton.setSelectedForeground(new Color(100, 100, 120));
			
			adButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				App.getInstance().openAdPage();
			}
		});


		
		Console.print("ooo 666");
		final JCheckBox cb_close = new JCheckBox(AppUtil.getString("VSMMUENeelU8UOMQtoqAv9/sadv6CPtkb2iTy/H9NxE="),App.getInstance().getConfig().isCloseWindowAfterConnect());
		 cb_close.setOpaque(false);
		 cb_close.setBackground(Color.white);
		 adPanel.add(cb_close,"");
		 // The close-on-exit setting is saved as soon as the box is toggled.
		 cb_close.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				App.getInstance().getConfig().setCloseWindowAfterConnect(cb_close.isSelected());
				App.getInstance().saveConfig();
			}
		});
		
		this.acceleratorButton = createButton("最快的双边TCP加速");
		this.acceleratorButton.setFont(AppFonts.defaultFont);
		this.acceleratorButton.setUndecorated(true);
		this.acceleratorButton.setOpaque(true);
		this.acceleratorButton.setMargin(2, 8,2,8);
		this.acceleratorButton.setBackground(new Color(255,200,180));
		this.acceleratorButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				AppUtil.openUrl(Links.Accelerator.URL);
				
			}
		});
		adPanel.add(this.acceleratorButton);
		Console.print("ooo 777");
		 applyProStyle(false);
	}
	
	public void applyProStyle(boolean pro){
		this.acceleratorButton.setBackground(new Color(230, 245, 255));
		if(pro){
			
			this.adButton.setMargin(2, 8,2,8);
			this.adButton.setOpaque(true);
			this.adButton.setText(Messages.proText);
			this.adButton.setForeground(new Color(90, 100, 120));
			this.adButton.setBackground(new Color(250,240,220));
			
			
		}
		else{

			this.adButton.setMargin(2, 8,2,8);
			this.adButton.setOpaque(true);
			this.adButton.setText(Messages.adText);
			this.adButton.setBackground(new Color(250, 240, 220));
			this.adButton.setForeground(new Color(60,60,60));
			this.adButton.setSelectedForeground(new Color(60,60,60));
		}
		
		// A pro license overrides the button text with the thanks text, whatever value pro has.
		if(App.getInstance().getLicense().isPro()){
			this.adButton.setText(Messages.thanksText);
		}
	}

	public static WebButton createButton(String text){
		WebButton button = new WebButton(text);
		button.setFont(AppFonts.defaultFont);
		button.setForeground(new Color(80,80,80));
		button.setSelectedForeground(new Color(30,30,30));
		button.setRound(2);
		button.setBorder(AppUtil.createPadding(3, 5));
		button.setShadeColor(new Color(250,250,250));
		button.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {

				
			}
		});
		return button;
	}
	
	
	boolean searchShown = false;
	void refreshAsync(){

		// The refresh is queued on the task runner and then handed back to the Swing event thread.
		// All tree and layout changes in refreshTree therefore run on the event thread.
		App.executor.execute(new Runnable() {
			
			@Override
			public void run() {
				SwingUtilities.invokeLater(new Runnable() {
					
					@Override
					public void run() {
						refreshTree();
					}
				});
				
			}
		});
	}
	void refreshTree(){
		String searchText = searchField.getText().trim();

		// The text is trimmed, so text made only of spaces counts as empty and brings back the
		// normal tree.
		if(searchText.length() == 0){
			this.searchField.setTrailingComponent(null);
		showNormalMode();
		}
		else{
			this.searchField.setTrailingComponent(this.clearButton);
			
			
			// Swapping panels on every keystroke would remove and re-add the search tree each
			// time, so the swap happens only on the switch from empty to non-empty text. The
			// normal-mode branch above has no such guard and re-adds the normal tree on every
			// refresh with empty text.
			if(!this.searchShown){
				showSearchMode();
			}
		}
		// The filter is always applied to the search tree, even when the text is empty and the
		// normal tree is showing. Expanding everything lets every match be seen without opening
		// folders.
		FileTree tree = this.searchAllPanel.getFileTree();
		tree.setFilterText(searchText);
		
		tree.expandAll();
		
		this.repaint();
		this.allPanel.openPanel.getFloatDialog().adjustSize();
		
		
	}
	void showSearchMode(){
		this.searchShown = true;
		this.rootPanel.remove(this.allPanel);
		// Inserts at index 1 so the search tree takes the middle row, between the header panel
		// (index 0) and the bottom bar. Only call this when the normal tree is showing;
		// refreshTree guards it with searchShown.
		this.rootPanel.add(this.searchAllPanel,"width :: ,height 200::,growy,growx,wrap",1);
		
		this.toolBar.setEnabled(false);
		for(Component component : this.toolBar.getComponents()){
			component.setEnabled(false);
		}
	}
	
	void showNormalMode(){
		this.searchShown = false;
		
		this.rootPanel.remove(this.searchAllPanel);
		// Index 1 keeps the tree in the middle row. In the constructor this runs before the bottom
		// bar is added, so at that point index 1 is simply the end and the bar then lands below
		// the tree. Moving this call after the bar is added would still give the same order,
		// because the insert is by index.
		this.rootPanel.add(this.allPanel,"width :: ,height 200::,growy,growx,wrap",1);
		
		
		this.toolBar.setEnabled(true);
		for(Component component : this.toolBar.getComponents()){
			component.setEnabled(true);
		}
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D)g;

		g2d.setColor(Color.white);
		
		// The whole panel is filled with white after the default painting, so the background color
		// set in the constructor does not show through here.
		g2d.fillRect(0, 0, this.getWidth(), this.getHeight());
	}
	@Override
	public void onEvent(AppEvent event) {
		// Only events whose class is exactly FileTreeEvent are handled; subclasses are ignored. Both
		// trees get the event so the search view stays in step with the normal one.
		if(event.getClass().equals(FileTreeEvent.class)){
			FileTreeEvent ce = (FileTreeEvent)event;
			getAllPanel().handleEvent(ce);
			getSearchAllPanel().handleEvent(ce);
			
			this.getAllPanel().repaint();
			
			// For any event type other than selected or changed, selection in the normal tree
			// moves to the event's node.
			if(ce.getType() != FileTreeEvent.EVENT_SELECTED && ce.getType() != FileTreeEvent.EVENT_CHANGED){
				this.getAllPanel().getFileTree().setSelectedNode(ce.getNode());
			}
		}
		
	}
	
	WebToggleButton createFilterToggle(String text) {
		WebToggleButton sort1 = new WebToggleButton(text).setRound(0);
		int gapx = 15;
		sort1.setMargin(new Insets(0, gapx, 0, gapx));
		return sort1;
	}
	WebToolBar createToolBar() {

		WebToolBar toolbar = new WebToolBar(WebToolBar.HORIZONTAL);
		toolbar.setUndecorated(true);
		toolbar.setBorder(null);
		toolbar.setMargin(0,0,0,0);
		toolbar.setBorderPainted(false);
		toolbar.setFloatable(false);
		toolbar.setToolbarStyle(ToolbarStyle.attached);
		toolbar.setTopBgColor(new Color(240,240,240));
		toolbar.setBorderColor(new Color(255,255,255,255));
		toolbar.setFloatable(false);
		toolbar.setBorder(null);
		int gap = 0;
		
		
		
		
		
		final JPopupMenu pop = new JPopupMenu();
		JMenuItem menu_addSsh = new JMenuItem("SSH连接(Linux)");
		pop.add(menu_addSsh);
		menu_addSsh.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				addSshConnection();
				
			}
		});
		JMenuItem menu_addRdp = new JMenuItem("远程桌面连接(Windows)");
		// The remote desktop item is only added to the menu when Windows is supported, though its
		// listener is attached either way.
		if(EventHandler.isWindows()){
			pop.add(menu_addRdp);
		}

		menu_addRdp.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				addRdpConnection();
				
			}
		});
		
		
		final WebButton newButton = WebButton.createIconWebButton(imageCache.getIcon("images/window_new.png"),
				StyleConstants.smallRound, true);
		toolbar.add(newButton);
		newButton.setFocusable(false);
		newButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// The menu is shown just under the button, overlapping its bottom edge by 2
				// pixels.
				pop.show(newButton, 1, newButton.getHeight()-2);
				
			}
		});
		WebButton folderButton = WebButton.createIconWebButton(imageCache.getIcon("images/folder_new.png"),
				StyleConstants.smallRound, true);
		toolbar.add(folderButton);
		folderButton.setMargin(0,0,0,0);
		folderButton.setFocusable(false);

		toolbar.addSeparator();

		new GroupPanel(gap, false, new Component[] { new BorderPanel(toolbar),
				new BorderPanel(toolbar) });
		
		

		folderButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				addFolder();
				
			}
		});

		
		WebButton collapseButton = WebButton.createIconWebButton(imageCache.getIcon("images/collapseall.png"),
				StyleConstants.smallRound, true);
		toolbar.add(collapseButton);
		collapseButton.setFocusable(false);
		collapseButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				allPanel.getFileTree().collapseAll();
				
			}
		});
		
		
		WebButton expandButton = WebButton.createIconWebButton(imageCache.getIcon("images/expandall.png"),
				StyleConstants.smallRound, true);
		toolbar.add(expandButton);
		expandButton.setFocusable(false);
		expandButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				allPanel.getFileTree().expandAll();
				
			}
		});
		
		
		return toolbar;
	}
	
	public void addFolder(){
		String parentPath = AppDirs.connDir;
		// With nothing selected the root is selected first, so getSelectionPath below has a path
		// to read.
		if(allPanel.fileTree.getSelectionCount() == 0){
			allPanel.fileTree.selectRoot();
		} 

			DefaultMutableTreeNode node = (DefaultMutableTreeNode) allPanel.fileTree.getSelectionPath().getLastPathComponent();
			Object ob = node.getUserObject();
			// The parent directory is the selected folder itself, the parent of a selected file,
			// or the default path for any other node.
			if(ob.getClass().equals(FolderEntry.class)){
				FolderEntry dir = (FolderEntry)ob;
				parentPath = dir.getFile().getAbsolutePath();
			}
			else if(ob.getClass().equals(FileEntry.class)){
				FileEntry file = (FileEntry)ob;
				parentPath = file.getFile().getParentFile().getAbsolutePath();
			}
			else{
				parentPath = new File(AppDirs.connDir).getAbsolutePath(); 
			}
		String newFolderName = generateFolderName(parentPath);

		FolderConfig folderConfig = App.getInstance().getConfigManager().createFolderConfig(parentPath, newFolderName);

		String dirPath = parentPath+File.separator+folderConfig.getFolderName();
		int index = 0;
		// When a file is selected, the new folder is inserted at that file's position in its
		// parent. Otherwise it goes in at index 0.
		Object object = node.getUserObject();
		if(object.getClass().equals(FileEntry.class)){
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
			index = parent.getIndex(node);
		}
		else if(object.getClass().equals(FolderEntry.class)){
			
		}
		allPanel.fileTree.addNode(dirPath, index);

		floatDialog.setVisible(true);
	}
	public void addRdpConnection(){
		String dirPath = AppDirs.connDir;
		// The same selection rule applies as in addFolder. A node that is neither a folder nor a
		// file leaves the default path. The popup frame is locked and the main frame shown before
		// the dialog opens with the selected node.
		if(allPanel.fileTree.getSelectionCount() == 0){
			allPanel.fileTree.selectRoot();
		} 

			DefaultMutableTreeNode node = (DefaultMutableTreeNode) allPanel.fileTree.getSelectionPath().getLastPathComponent();
			Object ob = node.getUserObject();
			if(ob.getClass().equals(FolderEntry.class)){
				FolderEntry dir = (FolderEntry)ob;
				dirPath = dir.getFile().getAbsolutePath();
			}
			else if(ob.getClass().equals(FileEntry.class)){
				FileEntry file = (FileEntry)ob;
				dirPath = file.getFile().getParentFile().getAbsolutePath();
			}
		PopupFrame dg = getFloatDialog();
		dg.setKeepVisibleConfig(true);
		dg.setMainFrameVisible();
		new OpenDialog(dirPath,dg, Messages.getDefaultTitle(),null,node);
	}
	public void addSshConnection(){
		String dirPath = AppDirs.connDir;
		if(allPanel.fileTree.getSelectionCount() == 0){
			allPanel.fileTree.selectRoot();
		} 

			DefaultMutableTreeNode node = (DefaultMutableTreeNode) allPanel.fileTree.getSelectionPath().getLastPathComponent();
			Object ob = node.getUserObject();
			if(ob.getClass().equals(FolderEntry.class)){
				FolderEntry dir = (FolderEntry)ob;
				dirPath = dir.getFile().getAbsolutePath();
			}
			else if(ob.getClass().equals(FileEntry.class)){
				FileEntry file = (FileEntry)ob;
				dirPath = file.getFile().getParentFile().getAbsolutePath();
			}
		PopupFrame dg = getFloatDialog();
		dg.setKeepVisibleConfig(true);
		dg.setMainFrameVisible();
		new ServerConfigDialog(dirPath,dg, dg.getMainFrame(),null,node);
	}

	/**
	 * Returns the base name, or the base name followed by 1 to 99, whichever is the first not
	 * already used by a subdirectory. For example, if "新建文件夹" and "新建文件夹1" exist, it returns
	 * "新建文件夹2". Only directories count; files with the same name are ignored.
	 */
	String generateFolderName(String dirPath){
		String name = "新建文件夹";
		String folderName = name;
		HashSet<String> nameTable = new HashSet<>();
		File dir = new File(dirPath);
		File[] files = dir.listFiles();
		// listFiles gives null when the path is not a readable directory. In that case the base
		// name is returned without any check.
		if(files == null){
			return folderName;
		}
		for(File f : files){
			if(f.isDirectory()){
				nameTable.add(f.getName());
			}
		}
		if(!nameTable.contains(folderName)){
			return folderName;
		}
		for(int i=1;i<100;i++){
			folderName = name+i;
			if(!nameTable.contains(folderName)){
				return folderName;
			}
		}
		
		// When all 99 numbered names are taken, the last candidate, ending in 99, is returned even
		// though it already exists.
		return folderName;
	}
	public FileTreePanel getAllPanel() {
		return allPanel;
	}
	public void setAllPanel(FileTreePanel allPanel) {
		this.allPanel = allPanel;
	}
	public PopupFrame getFloatDialog() {
		return floatDialog;
	}
	public void setFloatDialog(PopupFrame floatDialog) {
		this.floatDialog = floatDialog;
	}
	public FileTreePanel getSearchAllPanel() {
		return searchAllPanel;
	}
	public void setSearchAllPanel(FileTreePanel allPanel_search) {
		this.searchAllPanel = allPanel_search;
	}
	/**
	 * The field that takes the keyboard when the popup opens.
	 */
	public WebTextField getFocusTarget() {
		return searchField;
	}

	public WebTextField getSearchField() {
		return searchField;
	}
	public void setSearchField(WebTextField searchField) {
		this.searchField = searchField;
	}
  
}
