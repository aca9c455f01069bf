/*
 * Sets up a single-selection table over a KeyTableModel. It installs KeyCellRenderer for cells
 * that the model reports as SecretKeyItem and sets starting widths for the first three columns. A
 * mouse listener makes a right-button release select the row under the pointer when that row is
 * not already selected.
 */
package seldanex.ui.keys;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import seldanex.AppFonts;
import seldanex.key.SecretKeyItem;

/**
 * Table of key entries; cells of type SecretKeyItem are drawn by KeyCellRenderer, and only one row
 * can be selected at a time.
 */
public class KeyTable
    extends JTable
{
    
    private static final long serialVersionUID = -7928862296549082339L;
    KeyManagerPanel keyManagerPanel;
    KeyTableModel tableModel;
    
    KeyTable( KeyManagerPanel keyManagerPanel,
              KeyTableModel keyTableModel ){
        
        this.keyManagerPanel = keyManagerPanel;
        tableModel = keyTableModel;
        // The model must be installed before the width step below, because setModel builds the
        // column model's columns from it.
        setModel(keyTableModel);
        
        setSelectionBackground(AppFonts.SELECTION_BACKGROUND);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        TableCellRenderer renderer = new KeyCellRenderer();
        // Default renderers are looked up by the class the model's getColumnClass returns, so this
        // renderer applies only to columns reported as SecretKeyItem.
        setDefaultRenderer(SecretKeyItem.class, renderer);
        
        setShowGrid(false);
        // Grid lines are hidden, so this colour shows only if setShowGrid(true) is called later.
        setGridColor(new Color(200,200,200));

        addMouseListener(new MouseListener(){

            @Override
            public void mouseReleased(MouseEvent e) {
                // The row comes from the pointer position at release, not at press.
                int row = rowAtPoint(e.getPoint());
                
                // right click selects the row under the cursor
                if(e.getButton() == MouseEvent.BUTTON3){
                    if(!isRowSelected(row)){
                        getSelectionModel().setSelectionInterval(row, row);
                    }
                }
                if(e.getButton() == MouseEvent.BUTTON1){
                    if(e.getClickCount() == 2){
                    }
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
        // Widths are set only when the model yields at least three columns, since getColumn(2)
        // would throw with fewer. The 200/100/100 split starts the name column at twice the width
        // of each of the other two.
        if(cm.getColumnCount()>2){
            cm.getColumn(0).setPreferredWidth(200);
            cm.getColumn(1).setPreferredWidth(100);
            cm.getColumn(2).setPreferredWidth(100);
        }
        
    }
    
    
}
