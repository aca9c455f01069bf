/*
 * Adapts a list of SecretKeyItem objects to a three-column Swing table (name, type, length) and
 * tracks one selected key by its id. Each cell returns the whole item, so renderers choose what to
 * show per column. Selecting goes through setValueAt on column 0. That call records the id, flags
 * that item, clears the others and refreshes column 0 of every row.
 */
package seldanex.ui.keys;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import seldanex.key.SecretKeyItem;

/*
 * TableModel listing the stored private keys, of which one can be selected
 */
public class KeyTableModel extends AbstractTableModel
{

    /**
     * Row i of the table is element i of this list; setKeys replaces it wholesale.
     */
    ArrayList<SecretKeyItem> keys = new ArrayList<>();
    public static String HEADER_NAME = "名称";
    public static String HEADER_TYPE = "类型";
    public static String HEADER_LENGTH = "长度";

    /**
     * getColumnName and getColumnHeader index into this array, so a column outside 0..2 throws
     * ArrayIndexOutOfBoundsException.
     */
    String headers[] = { HEADER_NAME , HEADER_TYPE , HEADER_LENGTH };
    String selectedKeyId;
    
    public String getColumnHeader(int column) 
    {
        return headers[column];
    }
  
    public int indexOfId(String id)
    {
        // Linear scan that returns the first matching row, or -1 if none; for example, ids a, b, c
        // with id b give row 1.
        int row = -1;
        int i = 0;
        for( SecretKeyItem cfg : keys )
        {
            if( cfg.getId().equals(id))
            {
                row = i;
                break;                
            }
            i++;
        }
        return row;
    }
    
    public void setKeys( ArrayList<SecretKeyItem> keyList  )
    {
        // The caller's list itself is kept rather than copied, and selectedKeyId is left
        // unchanged.
        this.keys = keyList;
        fireTableDataChanged();
    }
    
    public SecretKeyItem getKey( int row )
    {
        return keys.get(row);
    }
    
    @Override
    public int getRowCount() 
    {
        return keys.size();
    }

    @Override
    public String getColumnName(int c)
    {
        return headers[c];
    }
    
    @Override
    public int getColumnCount()
    {
        return headers.length;
    }

    @Override
    public Class getColumnClass(int column)
    {
        return SecretKeyItem.class;
    }    
    
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Every column returns the whole SecretKeyItem, matching getColumnClass, so renderers pick
        // the field per column.
        return keys.get(rowIndex);
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        super.setValueAt(aValue, rowIndex, columnIndex);

        SecretKeyItem secretKey = keys.get(rowIndex);
        if( columnIndex == 0 )
        {
            // aValue must be a non-null Boolean, or the unboxing cast throws.
            boolean b = (boolean) aValue;
            // an edit always selects the row
            b = true;
            if( b )
            {
                selectedKeyId = secretKey.getId();
                secretKey.setSelected(b);
                //
                // Unselect all others
                //
                for( SecretKeyItem cfg : keys )
                {
                    // Uses SecretKeyItem.equals, so an equal config elsewhere in the list also stays
                    // selected.
                    if( !cfg.equals(secretKey))
                        cfg.setSelected(false);
                }
                //
                // Update Table
                //
                for( int i=0; i < keys.size(); i++)
                {
                    // Every row is refreshed so the row that lost its selection is redrawn along
                    // with the edited one.
                    fireTableCellUpdated( i , 0 );
                }
            }
        }
    }
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        // Since no cell is editable, a JTable never opens an editor here, and setValueAt runs only
        // when code calls it directly.
        return false;
    }
    
    public String getSelectedKeyId()
    {
        return selectedKeyId;
    }
    
    public void setSelectedKeyId( String selectedKeyId )
    {
        // Only the id changes; no item's selected flag is touched and no table event fires.
        this.selectedKeyId = selectedKeyId;
    }
}
