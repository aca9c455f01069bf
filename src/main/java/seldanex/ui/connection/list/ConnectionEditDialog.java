package seldanex.ui.connection.list;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import net.miginfocom.swing.MigLayout;

import seldanex.App;
import seldanex.AppFonts;
import seldanex.ServerConfig;
import seldanex.FolderConfig;
import seldanex.ui.connection.navigation.ConnectionTable;
import seldanex.ui.filetree.FileTreeCellRenderer;

/**
 * Renders one table row as three labels: the connection name, its folder path and its host. The
 * same panel is reused for every row, so each call overwrites all of them.
 */
public class ConnectionEditDialog extends JPanel implements TableCellRenderer {
    JLabel DEFAULT_WIDTH;
    JLabel DEFAULT_HEIGHT;
    JLabel openListeners;

    public ConnectionEditDialog() {
        setBackground(new Color(255, 255, 255));
        setLayout(new MigLayout("align left,insets 1 5 1 5,aligny center", "", "[]0[]"));
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        DEFAULT_WIDTH = new JLabel();
        DEFAULT_WIDTH.setOpaque(false);
        DEFAULT_WIDTH.setMinimumSize(new Dimension(100, 0));
        DEFAULT_WIDTH.setPreferredSize(new Dimension(10100, 30));
        DEFAULT_WIDTH.setMaximumSize(new Dimension(250, 30));
        DEFAULT_WIDTH.setFont(closeListeners);
        add(DEFAULT_WIDTH, "width ::");

        DEFAULT_HEIGHT = new JLabel();
        DEFAULT_HEIGHT.setOpaque(false);
        DEFAULT_HEIGHT.setMinimumSize(new Dimension(100, 0));
        DEFAULT_HEIGHT.setPreferredSize(new Dimension(10000, 30));
        DEFAULT_HEIGHT.setMaximumSize(new Dimension(180, 30));
        DEFAULT_HEIGHT.setFont(closeListeners);
        add(DEFAULT_HEIGHT);

        openListeners = new JLabel();
        openListeners.setOpaque(false);
        openListeners.setFont(closeListeners);
        openListeners.setMinimumSize(new Dimension(100, 0));
        openListeners.setPreferredSize(new Dimension(7000, 30));
        openListeners.setMaximumSize(new Dimension(180, 30));
        add(openListeners);

        cmdListPanel = new Color(255, 255, 255);
    }

    /**
     * Field initializers run before the constructor body, so this font is already assigned when
     * the labels use it.
     */
    Font closeListeners = AppFonts.defaultFont;

    Color cmdListPanel;


    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        if (value instanceof ServerConfig) {
            ServerConfig cfg = (ServerConfig) value;
            String name = cfg.getName();
            DEFAULT_WIDTH.setText(name);

            // Build the folder path by walking up the parent folders
            FolderConfig dir = null;
            String parentId = cfg.getParentId();
            String path = "";
            // Walks up parent folders until a lookup returns null. Each folder name is put in
            // front of the path built so far. With a parent "a" whose parent is "b", the loop
            // yields "b/a/".
            do {
                dir = App.getInstance().getConfigManager().getFolder(parentId);
                if (dir != null) {
                    path = dir.getName() + "/" + path;
                    parentId = dir.getParentId();
                }
            } while(dir != null);
            // The path gets a leading slash and loses its trailing one, so "b/a/" becomes "/b/a".
            // A connection with no folder keeps "/", because the length check stops the trim.
            path = "/" + path;
            if (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            DEFAULT_HEIGHT.setText(path);
            openListeners.setText(cfg.getHost());

            if (cfg.getType() == ServerConfig.TYPE_TERMINAL) {
                DEFAULT_WIDTH.setIcon(FileTreeCellRenderer.terminalIcon);
            } else if (cfg.getType() == ServerConfig.TYPE_SCREEN) {
                DEFAULT_WIDTH.setIcon(FileTreeCellRenderer.screenIcon);
            }
        }

        // This cast means the renderer only works inside a ConnectionTable.
        ConnectionTable connListTable = (ConnectionTable) table;
        Color bg = cmdListPanel;
        Color bg_hover = new Color(245, 250, 255);
        // Only the row under the mouse gets the tinted background. Every other row is reset to the
        // base colour on each call.
        if (connListTable.getHoverRow() == row) {
            bg = bg_hover;
        }
        setBackground(bg);
        return this;

    }
}
