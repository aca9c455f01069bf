package seldanex.ui.settings.proxy;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import seldanex.AppFonts;
import seldanex.keybind.HotkeyConfig;

public class HotkeyTable
  extends JTable
{
  private static final long serialVersionUID = -7928862296549082339L;
  HotkeyPanel hotkeyPanel;
  HotkeyTableModel tableModel;
  
  HotkeyTable(final HotkeyPanel hotkeyPanel, final HotkeyTableModel hotkeyTableModel)
  {
    this.hotkeyPanel = hotkeyPanel;
    this.tableModel = hotkeyTableModel;
    setModel(hotkeyTableModel);
    setSelectionBackground(AppFonts.SELECTION_BACKGROUND);
    // 0 is single selection, so at most one hotkey is selected at a time.
    setSelectionMode(0);
    HotkeyCellRenderer renderer = new HotkeyCellRenderer();
    // This matches getColumnClass in HotkeyTableModel, which reports HotkeyConfig for every column.
    setDefaultRenderer(HotkeyConfig.class, renderer);
    setShowGrid(false);
    int r = 200;
    // This only shows if the grid is turned back on, since it is hidden above.
    setGridColor(new Color(r, r, r));
    addMouseListener(new MouseListener()
    {
      @Override
      public void mouseReleased(MouseEvent e)
      {
        int row = HotkeyTable.this.rowAtPoint(e.getPoint());
        // right click selects the row under the cursor
        if ((e.getButton() == 3) && (!HotkeyTable.this.isRowSelected(row))) {
          HotkeyTable.this.getSelectionModel().setSelectionInterval(row, row);
        }
        // double left click opens the hotkey of that row
        if ((e.getButton() == 1) && (e.getClickCount() == 2) && (row >= 0))
        {
          // rowAtPoint gives -1 below the last row, and the row check keeps that out of
          // getHotkeyAt.
          HotkeyConfig cfg = hotkeyTableModel.getHotkeyAt(row);
          hotkeyPanel.editHotkey(cfg);
        }
      }
      
      @Override
      public void mousePressed(MouseEvent e) {}
      
      @Override
      public void mouseExited(MouseEvent e) {}
      
      @Override
      public void mouseEntered(MouseEvent e) {}
      
      @Override
      public void mouseClicked(MouseEvent e) {}
    });
    TableColumnModel cm = getColumnModel();
    // The guard keeps getColumn from failing if the model has fewer than two columns.
    if (cm.getColumnCount() > 1)
    {
      cm.getColumn(0).setPreferredWidth(100);
      cm.getColumn(1).setPreferredWidth(300);
    }
  }
}
