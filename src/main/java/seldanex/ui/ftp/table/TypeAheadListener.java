/*
 * Moves a FileTable's selection to the next row whose file or folder name starts with the typed
 * character, ignoring case. Rows are scanned in view order from just below the current selection,
 * then from the top if nothing matched, so repeated presses cycle through the matches.
 */
package seldanex.ui.ftp.table;

import java.awt.event.KeyEvent;

import seldanex.ui.FolderEntry;
import seldanex.ui.FileEntry;
import seldanex.ui.FileTable;
import seldanex.ui.ftp.files.FileModel;

public class TypeAheadListener {
    FileTable table;

    public TypeAheadListener(FileTable table) {
        this.table = table;
    }

    //按首字母选中下一个匹配的行，到末尾后从头查找
    public void selectRowByKey(KeyEvent e) {
        // Any held modifier key, Shift included, cancels the search.
        if (e.getModifiers() > 0) return;
        String keyChar = (e.getKeyChar() + "").toLowerCase();
        FileModel model = table.getItemModel();

        if (keyChar.length() == 1) {
            int rowCount = table.getRowCount();
            // If nothing is selected and this is -1, the first pass starts at row 0.
            int currentRow = table.getSelectedRow();
            boolean selected = false;

            for (int i = (currentRow + 1); i < rowCount; i++) {
                // The view index is mapped to the model index, so sorting does not pick the wrong
                // item.
                int mi = table.convertRowIndexToModel(i);
                Object object = model.getItem(mi);
                String currentName = "";

                // This is an exact class match: other types, subclasses included, keep an empty
                // name and never match.
                if (object.getClass().equals(FileEntry.class)) {
                    FileEntry vFile = (FileEntry) object;
                    currentName = vFile.getName();
                } else if (object.getClass().equals(FolderEntry.class)) {
                    FolderEntry vDir = (FolderEntry) object;
                    currentName = vDir.getName();
                }

                currentName = currentName.toLowerCase();

                if (currentName.startsWith(keyChar)) {
                    table.setSelectedRow(i);
                    selected = true;
                    break;
                }
            }

            if (selected == false) {
                // The wrap-around pass can land on the current row again, for example when only
                // that name starts with the letter.
                for (int i = 0; i < rowCount; i++) {
                    int mi = table.convertRowIndexToModel(i);
                    Object object = model.getItem(mi);
                    String currentName = "";

                    if (object.getClass().equals(FileEntry.class)) {
                        FileEntry vFile = (FileEntry) object;
                        currentName = vFile.getName();
                    } else if (object.getClass().equals(FolderEntry.class)) {
                        FolderEntry vDir = (FolderEntry) object;
                        currentName = vDir.getName();
                    }

                    currentName = currentName.toLowerCase();

                    if (currentName.startsWith(keyChar)) {
                        table.setSelectedRow(i);
                        break;
                    }
                }
            }
        }
    }
}
