package seldanex.ui.dialogs;

import javax.swing.tree.DefaultMutableTreeNode;

import seldanex.ServerConfig;
import seldanex.ui.PopupFrame;
import seldanex.ui.config.ServerConfigDialog;

/**
 * The editor of a remote desktop (Windows) connection: the server editor, saving a screen-type
 * connection.
 */
public class OpenDialog extends ServerConfigDialog {
	private static final long serialVersionUID = 1L;

	public OpenDialog(String dirPath, PopupFrame popupFrame, String title, ServerConfig config,
			DefaultMutableTreeNode node) {
		super(dirPath, popupFrame, popupFrame.getMainFrame(), config, node);
		setTitle(title);
		this.config.setType(ServerConfig.TYPE_SCREEN);
	}
}
