/*
 * Renders each file-tree node as a row panel: a first label holding the node's icon and title,
 * then user, port, host and path columns. File nodes fill these columns from their server
 * configuration, and folder nodes blank them. getTreeCellRendererComponent delegates to
 * configureCell, which fills the shared labels, narrows the first column by the node's depth and
 * records the horizontal span of each label's content per row. hitTestLabel reads those spans
 * later, so it works only for rows already rendered.
 */
package seldanex.ui.filetree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import net.miginfocom.swing.MigLayout;
import seldanex.App;
import seldanex.ImageCache;
import seldanex.ServerConfig;
import seldanex.FolderConfig;
import seldanex.ui.FolderEntry;
import seldanex.ui.FileEntry;

public class FileTreeCellRenderer extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = -5923707606670862567L;

	static Border itemBorder = BorderFactory.createEmptyBorder(2, 1, 2, 1);
	static ImageCache iconProvider = App.getInstance().getImageCache();

	static ImageIcon folderOpenIcon = iconProvider.getIcon("images/folder-open.png");
	public static ImageIcon folderClosedIcon = iconProvider.getIcon("images/folder.png");
	public static ImageIcon terminalIcon = iconProvider.getIcon("images/terminal.png");
	public static ImageIcon screenIcon = iconProvider.getIcon("images/screen.png");

	/**
	 * Only an expanded folder gets the open icon; collapsed folders get the closed one.
	 */
	public static ImageIcon iconFor(FolderEntry dir, boolean expanded) {
		if (!expanded)
			return folderClosedIcon;
		return folderOpenIcon;
	}

	/**
	 * Screen-type entries get the screen icon; terminal and every other type fall back to the
	 * terminal icon.
	 */
	public static ImageIcon iconFor(FileEntry file) {
		if (file.getType() == ServerConfig.TYPE_SCREEN)
			return screenIcon;
		if (file.getType() == ServerConfig.TYPE_TERMINAL)
			return terminalIcon;
		return terminalIcon;
	}

	/**
	 * One panel and its labels serve every row, so configureCell resets every label before filling
	 * it, or text from the previous row would remain.
	 */
	JPanel panel;
	JLabel iconLabel;
	JLabel userLabel;
	JLabel portLabel;
	JLabel hostLabel;
	JLabel pathLabel;
	int baseWidth = 250;

	/**
	 * Maps a tree row to the [start, end] x-spans of each label's content, in panel order, as
	 * measured the last time that row was rendered.
	 */
	HashMap<Integer, ArrayList<int[]>> rowRanges = new HashMap<Integer, ArrayList<int[]>>();

	public FileTreeCellRenderer() {
		panel = new JPanel();
		panel.setOpaque(false);
		panel.setLayout(new MigLayout("insets 0 0 0 0", "[][][][][][][][][]", ""));
		iconLabel = new JLabel();
		iconLabel.setOpaque(false);
		iconLabel.setText(" ");
		panel.add(iconLabel, "width 250:250:");
		userLabel = new JLabel();
		userLabel.setOpaque(false);
		panel.add(userLabel, "width 130:130:");
		portLabel = new JLabel();
		portLabel.setOpaque(false);
		panel.add(portLabel, "width 60:60:");
		hostLabel = new JLabel();
		hostLabel.setOpaque(false);
		panel.add(hostLabel, "width 80:80:");
		pathLabel = new JLabel();
		pathLabel.setOpaque(false);
		pathLabel.setBackground(Color.blue);
		panel.add(pathLabel, "width 200::");
		panel.setBorder(itemBorder);
		panel.setBackground(Color.yellow);
	}

	int maxWidth = 650;

	public JPanel configureCell(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {

		setBackgroundNonSelectionColor(new Color(0, 0, 0, 0));
		String text = "";
		int levelWidth = 25;
		int plength = 0;
		if (value != null && value.getClass().equals(DefaultMutableTreeNode.class)) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			Object object = node.getUserObject();
			text = " ";
			if (object != null) {
				if (object.getClass().equals(FolderEntry.class)) {
					FolderEntry dir = (FolderEntry) object;
					String dirId = dir.getFile().getName();
					// The folder named conn shows its raw name; other folders take their title
					// from the folder configuration looked up by directory name.
					if (dirId.equals("conn"))
						text = dirId;
					else {
						FolderConfig folderConfig = App.getInstance().getConfigManager().getFolder(dirId);
						text = folderConfig.getTitle();
					}
					iconLabel.setIcon(iconFor(dir, expanded));
					userLabel.setText("");
					portLabel.setText("");
					hostLabel.setText("");
					pathLabel.setText("");
				} else if (object.getClass().equals(FileEntry.class)) {
					FileEntry file = (FileEntry) object;
					iconLabel.setIcon(iconFor(file));
					text = file.getName().replace(".json", "");
					ServerConfig connectConfig = App.getInstance().getConfigManager().getServer(file.getPath());
					// Columns are cleared first, so a file with no server configuration shows only
					// its file name minus the .json suffix.
					userLabel.setText("");
					portLabel.setText("");
					hostLabel.setText("");
					pathLabel.setText("");
					if (connectConfig != null) {
						text = connectConfig.getName();
						userLabel.setText(connectConfig.getUserName());
						portLabel.setText("" + connectConfig.getPort());
						hostLabel.setText(connectConfig.getHost());
						pathLabel.setText(connectConfig.getFilePath());
					}
				}
			}
			iconLabel.setText(text);
			// shrink the first column by the indentation of the node's level
			plength = baseWidth - node.getLevel() * levelWidth;
			Dimension dim = iconLabel.getPreferredSize();
			// Example: at level 2 the first column is 250 - 2*25 = 200 pixels; setting minimum,
			// maximum and preferred sizes stops the layout from stretching it back.
			dim.setSize(plength, dim.getHeight());
			iconLabel.setMaximumSize(dim);
			iconLabel.setMinimumSize(dim);
			iconLabel.setPreferredSize(dim);
		}
		// remember the horizontal extent of each label's content for hit testing
		Component[] cps = panel.getComponents();
		String key = value.hashCode()+"";
		ArrayList<int[]> a = rowRanges.get(key);
		if (a == null) {
			a = new ArrayList<int[]>();
		}
		a.clear();
		for (Component cp : cps) {
			JLabel l = (JLabel) cp;
			int cgap = 0;
			if (l.getIcon() != null)
				cgap = l.getIcon().getIconWidth() + l.getIconTextGap();
			// getX is the label's position from the shared panel's latest layout, not one computed
			// in this call.
			int lx = l.getX();
			String ltext = l.getText();
			if (ltext == null)
				ltext = "";
			// The span end adds the text width to the icon width plus gap, so the first label's
			// span covers its icon too.
			int lx2 = lx + l.getFontMetrics(l.getFont()).stringWidth(ltext) + cgap;
			int[] range = { lx, lx2 };
			a.add(range);
		}
		rowRanges.put(row, a);

		// Removing the same indentation from the total keeps right edges aligned: at level 2, 650
		// - (250 - 200) = 600. Values that are not plain DefaultMutableTreeNode instances leave
		// plength at 0, giving 400.
		int width = (maxWidth - (baseWidth - plength));
		panel.setPreferredSize(new Dimension(width, panel.getPreferredSize().height));
		return panel;
	}

	/**
	 * True when x lies within any recorded span for the row, both ends inclusive; the row must
	 * have been rendered first, because its span list is used without a null check.
	 */
	public boolean hitTestLabel(int row, int x) {
		ArrayList<int[]> a = rowRanges.get(row);
		boolean b = false;
		for (int[] r : a) {
			int lx = r[0];
			int lx2 = r[1];
			boolean lb = x >= lx && x <= lx2;
			if (lb) {
				b = true;
				break;
			}

		}
		return b;
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {

		return configureCell(tree, value, sel, expanded, leaf, row, hasFocus);

	}
}
