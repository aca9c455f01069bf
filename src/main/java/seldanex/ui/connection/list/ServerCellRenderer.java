/*
 * Renders each row of a server table as a white panel holding three labels: the server name with a
 * type icon, the folder path, and the host. A single panel instance serves every cell, so
 * getTableCellRendererComponent rewrites the labels and background on each call and returns
 * itself. The folder path is rebuilt on every paint by walking parent folders through the
 * application's config manager. The row the table reports as hovered gets a light blue background.
 */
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
import seldanex.ui.connection.navigation.ServerTable;
import seldanex.ui.filetree.FileTreeCellRenderer;

public class ServerCellRenderer extends JPanel implements TableCellRenderer {
    JLabel nameLabel;
    JLabel pathLabel;
    JLabel hostLabel;

    public ServerCellRenderer() {
        setBackground(new Color(255, 255, 255));
        setLayout(new MigLayout("align left,insets 1 5 1 5,aligny center", "", "[]0[]"));
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        nameLabel = new JLabel();
        nameLabel.setOpaque(false);
        nameLabel.setMinimumSize(new Dimension(100, 0));
        nameLabel.setPreferredSize(new Dimension(10100, 30));
        nameLabel.setMaximumSize(new Dimension(250, 30));
        nameLabel.setFont(labelFont);
        add(nameLabel, "width ::");

        pathLabel = new JLabel();
        pathLabel.setOpaque(false);
        pathLabel.setMinimumSize(new Dimension(100, 0));
        pathLabel.setPreferredSize(new Dimension(10000, 30));
        pathLabel.setMaximumSize(new Dimension(180, 30));
        pathLabel.setFont(labelFont);
        add(pathLabel);

        hostLabel = new JLabel();
        hostLabel.setOpaque(false);
        hostLabel.setFont(labelFont);
        hostLabel.setMinimumSize(new Dimension(100, 0));
        hostLabel.setPreferredSize(new Dimension(7000, 30));
        hostLabel.setMaximumSize(new Dimension(180, 30));
        add(hostLabel);

        baseColor = new Color(255, 255, 255);
    }

    /**
     * Field initializers run before the constructor body, so labelFont is already set when the
     * constructor applies it to the labels.
     */
    Font labelFont = AppFonts.defaultFont;

    Color baseColor;


    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        if (value instanceof ServerConfig) {
            ServerConfig cfg = (ServerConfig) value;
            String name = cfg.getName();
            nameLabel.setText(name);

            // Build the folder path by walking up the parent folders
            FolderConfig dir = null;
            // Each pass prepends the found folder's name and moves to its parent; the loop stops
            // at the first id for which getFolder returns null.
            String parentId = cfg.getParentId();
            String path = "";
            do {
                dir = App.getInstance().getConfigManager().getFolder(parentId);
                if (dir != null) {
                    path = dir.getName() + "/" + path;
                    parentId = dir.getParentId();
                }
            } while(dir != null);
            // Example: folder b inside folder a gives "b/", then "a/b/"; this makes "/a/b/", and
            // the trim gives "/a/b". With no folders the result is "/", which the length check
            // keeps.
            path = "/" + path;
            if (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            pathLabel.setText(path);
            hostLabel.setText(cfg.getHost());

            if (cfg.getType() == ServerConfig.TYPE_TERMINAL) {
                nameLabel.setIcon(FileTreeCellRenderer.terminalIcon);
            } else if (cfg.getType() == ServerConfig.TYPE_SCREEN) {
                nameLabel.setIcon(FileTreeCellRenderer.screenIcon);
            }
        }

        // This cast means the renderer only works inside a ServerTable.
        ServerTable serverTable = (ServerTable) table;
        // The background is set on every call, so a row that stops being hovered returns to white
        // on its next repaint.
        Color bg = baseColor;
        Color bg_hover = new Color(245, 250, 255);
        if (serverTable.getHoverRow() == row) {
            bg = bg_hover;
        }
        setBackground(bg);
        return this;

    }
}
