/*
 * Settings page that lets the user turn a background image on or off, pick a blur level, choose a
 * local image file, or pick an entry from a list of five built-in names followed by recently used
 * paths. Each control writes straight to the shared app config, and the config is saved after each
 * change. Most controls then call applyBackground, which records the image name, updates and trims
 * the recent list, refreshes the list and the name field, and starts BlurredBackground.prepare on
 * App.executor. The skipApply flag links the list and the checkbox so that a list click applies
 * only its own value.
 */
package seldanex.ui.settings.background;

import com.alee.laf.button.WebButton;
import com.jediterm.terminal.ui.JediTermWidget;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;

import net.miginfocom.swing.MigLayout;

import seldanex.App;
import seldanex.AppConfig2;
import seldanex.AppFonts;
import seldanex.AppUtil;
import seldanex.RecentList;
import seldanex.ServerConfig;
import seldanex.ui.settings.SettingsPage;
import seldanex.ui.settings.SaveResult;
import seldanex.ui.settings.SettingsTab;

public class BackgroundSettingsPanel extends SettingsPage {
	private static final long serialVersionUID = -7963617392118250665L;
	/**
	 * Shows the built-in names followed by the recent paths; refreshImageList replaces its data
	 * after every apply.
	 */
	JList<String> DEFAULT_WIDTH;
	ListModel<String> imageListModel;
	JTextField imageNameField;
	// 内置背景图片数量
	int builtInImageCount = 5;
	// 最近使用图片列表的最大长度
	int maxRecentCount = 20;
	JComboBox<Integer> blurLevelBox;
	// 为 true 时，复选框被选中不再重复加载背景
	boolean skipApply = false;
	JCheckBox checkBox;

	public BackgroundSettingsPanel() {
		final AppConfig2 config = App.getInstance().getConfig();

		{
			JPanel switchRow = new JPanel(new MigLayout("insets 0 0 0 0"));
			add(switchRow, "wrap");

			checkBox = new JCheckBox("启用背景图片", config.isBgImgEnable());
			checkBox.setForeground(new Color(20, 0, 150));
			switchRow.add(checkBox, "");
			// When switched on, this reapplies the stored background unless a list click has set
			// skipApply. When switched off, it clears the shared background image and repaints
			// every registered window. Either way the enabled flag is saved and skipApply is
			// cleared for the next toggle.
			checkBox.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					config.setBgImgEnable(checkBox.isSelected());
					if (checkBox.isSelected()) {
						if(!skipApply) {
							applyBackground(App.getInstance().getConfig().getBgImgName());// 立即应用并加载背景
						}
					} else {
						JediTermWidget.cleanBgImg_StaticShare();
						App.getInstance().getWindowRegistry().repaintAll();							
					}

					App.getInstance().saveConfig();
					skipApply = false;
				}
			});
		}

		{
			JLabel label = new JLabel("模糊级别");
			label.setForeground(new Color(0, 0, 255));
			label.setFont(AppFonts.defaultFont);

			blurLevelBox = new JComboBox<Integer>();
			blurLevelBox.setForeground(new Color(0, 0, 255));
			blurLevelBox.setFont(AppFonts.defaultFont);

			// Offers blur levels 0 through 10.
			for (int i = 0; i < 11; i++) {
				blurLevelBox.addItem(i);
			}
			blurLevelBox.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						int level = (Integer) e.getItem();
						// Comparing with the stored level makes the setSelectedItem call below,
						// which fires this listener, a no-op at startup instead of a save and
						// reload.
						if (level != App.getInstance().getConfig().getBgImgBlurLevel()) {
							App.getInstance().getConfig().setBgImgBlurLevel(level);
							App.getInstance().saveConfig();
							applyBackground(App.getInstance().getConfig().getBgImgName());
						}
					}
				}
			});
			blurLevelBox.setSelectedItem(App.getInstance().getConfig().getBgImgBlurLevel());
			JPanel blurRow = new JPanel(new MigLayout("insets 0 0 0 0"));
			blurRow.add(label);
			blurRow.add(blurLevelBox);
			add(blurRow, "wrap");

		}

		{
			JPanel pathRow = new JPanel(new MigLayout("insets 0 0 0 0"));
			add(pathRow, "wrap");

			pathRow.add(new JLabel("当前背景"));
			imageNameField = new JTextField();
			imageNameField.setOpaque(false);
			imageNameField.setEditable(false);
			pathRow.add(imageNameField);
			{
				WebButton fileButton = new WebButton("选择本机图片...");
				add(fileButton,"wrap");
				fileButton.setMargin(2, 4, 2, 4);
				fileButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// Without a pro license, the error is shown and no dialog opens.
						if (!App.getInstance().getLicense().isPro()) {
							App.getInstance().showError();
							return;
						}
						String path = config.getLastSelectBgImgPath();
						// A default directory is replaced by AppUtil.defaultDir; otherwise the
						// stored value is a file path, so the chooser opens in its parent folder,
						// or in the path itself when it has no parent.
						if(AppUtil.isDefaultDir(path)) {
							path=AppUtil.defaultDir;
						}else {
							File file=new File(path);
							if(file.getParent()!=null) {
								path=file.getParent();
							}
						}
						JFileChooser fileChooser = new JFileChooser(path);
						fileChooser.setDialogTitle("选择图片文件");
						fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
						fileChooser.setMultiSelectionEnabled(false);

						fileChooser.setFileFilter(new FileFilter() {

							@Override
							public String getDescription() {
								return "图片文件";
							}

							@Override
							public boolean accept(File f) {
								String n = f.getName().toLowerCase();
								if (n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png")) {
									return true;
								}
								return false;
							}

						});

						int status = fileChooser.showOpenDialog(SwingUtilities.getWindowAncestor(BackgroundSettingsPanel.this));
						// Cancelling leaves the config untouched; on approval the absolute path is
						// both remembered for the next dialog and applied.
						if (status == JFileChooser.APPROVE_OPTION) {
							File dir = fileChooser.getSelectedFile();
							config.setLastSelectBgImgPath(dir.getAbsolutePath());//更新最后一次选择的路径。
							applyBackground(dir.getAbsolutePath());
						}
					}
				});
			}
			
		}
		
		{
			add(new JLabel("图片列表:"),"width :100%:,wrap");
			DEFAULT_WIDTH = new JList<>();
			DEFAULT_WIDTH.setBackground(new Color(250,250,250));
			imageListModel = DEFAULT_WIDTH.getModel();
			DEFAULT_WIDTH.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			DEFAULT_WIDTH.addListSelectionListener(new ListSelectionListener() {
				@Override
				public void valueChanged(ListSelectionEvent e) {					
					final String value = DEFAULT_WIDTH.getSelectedValue();
					if (value != null) {
						//e.getValueIsAdjusting()为 true 是指鼠标移动过程中的不间断选择事件，我们只关心最终的选中这一次事件，鼠标移动过程中不处理。
						if(!e.getValueIsAdjusting()) {
							
							// Names starting with bg are the built-ins and need no pro license;
							// any other entry does.
							if(!value.startsWith("bg") && !App.getInstance().getLicense().isPro()) {
								App.getInstance().showError();						
								return;
							}
							// The flag keeps the checkbox listener from applying the stored name
							// ahead of this selection. The apply itself is deferred with
							// invokeLater, so it runs after the current selection event has
							// finished.
							skipApply = true;							
							checkBox.setSelected(true);
							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run() {
									applyBackground(value);// 立即应用并加载背景,在EDT线程中运行，安全。
								}
							});
						}
					}
				}				
			});
			
			JScrollPane scrollPane = new JScrollPane(DEFAULT_WIDTH);
			add(scrollPane, "width :100%:,height :100%:,wrap");
		}
		
		refreshImageList();
	}

	void applyBackground(String img) {
		RecentList recentList = App.getInstance().getConfig().getRecentBgImgList();
		// Built-in names are stored as they are, without touching the recent list. A local path is
		// stored and moved to the front of the recent list only if the file exists; a missing file
		// keeps the current name, but the list is still trimmed, refreshed and saved.
		if (img.startsWith("bg")) {
			App.getInstance().getConfig().setBgImgName(img);
		} else {
			if (new File(img).exists()) {
				recentList.moveToFront(img);
				App.getInstance().getConfig().setBgImgName(img);
			} 
		}

		// Caps the recent list at maxRecentCount entries by dropping from the end; moveToFront puts
		// the newest first, so the oldest go. With 22 entries and a cap of 20, two are removed.
		while (recentList.getItems().size() > maxRecentCount) {
			recentList.getItems().remove(recentList.getItems().size() - 1);
		}
		refreshImageList();
        App.getInstance().saveConfig();
        
		// Relayout is queued on the event thread, while the blurred background is prepared on
		// App.executor so the event thread does not wait for it.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				doLayout();
				validate();
			}
		});
        App.executor.execute(new Runnable() {
			@Override
			public void run() {
				seldanex.ui.settings.theme.BlurredBackground.prepare();
			}
		});
	}

	void refreshImageList() {
		RecentList recentList = App.getInstance().getConfig().getRecentBgImgList();
		ArrayList<String> newList = new ArrayList<>();
		// Builds bg1.jpg to bg5.jpg for builtInImageCount = 5, then appends the recent paths, so
		// built-ins always head the list.
		for (int i = 0; i < builtInImageCount; i++) {
			newList.add(new StringBuilder("bg").append(i + 1).append(".jpg").toString());
		}
		newList.addAll(recentList.getItems());
		String imgs[] = new String[newList.size()];
		for (int i = 0; i < newList.size(); i++) {
			imgs[i] = newList.get(i);
		}
		// Replacing the data clears the selection; the resulting selection event has no value, so
		// the list listener ignores it. The name field then shows the configured name, which for a
		// local file is its full path.
		DEFAULT_WIDTH.setListData(imgs);
		
		imageNameField.setText(App.getInstance().getConfig().getBgImgName());
	}

	@Override
	public void fillFields(ServerConfig item) {
	}

	@Override
	public SaveResult validateInput() {
		return null;
	}

	@Override
	public SettingsTab createPanel() {
		// Wraps this panel in an enabled tab for the settings dialog.
		SettingsTab result = new SettingsTab();
		result.setPanel(this);
		result.setEnabled(true);
		return result;
	}

	@Override
	public void saveTo(ServerConfig item) {
	}
}
