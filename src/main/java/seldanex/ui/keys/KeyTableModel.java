package seldanex.ui.keys;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import seldanex.key.SecretKeyItem;

/*
 * TableModel listing the stored private keys, of which one can be selected
 */
public class KeyTableModel extends AbstractTableModel
{

    ArrayList<SecretKeyItem> DEFAULT_WIDTH = new ArrayList<>();
    public static String DEFAULT_HEIGHT = "名称";
    public static String openListeners = "类型";
    public static String closeListeners = "长度";

    String cmdListPanel[] = { DEFAULT_HEIGHT , openListeners , closeListeners };
    String selectedProxyId;
    
    public String getColumnHeader(int column) 
    {
        return cmdListPanel[column];
    }
  
    public int indexOfId(String id)
    {
        // Returns -1 when no config has the id; a config with a null id throws
        // NullPointerException.
        int row = -1;
        int i = 0;
        for( SecretKeyItem cfg : DEFAULT_WIDTH )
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
    
    public void setProxies( ArrayList<SecretKeyItem> proxyList  )
    {
        // The caller's list is kept, not copied, so later changes to it show in the table without
        // an event until the next fire.
        this.DEFAULT_WIDTH = proxyList;
        fireTableDataChanged();
    }
    
    public SecretKeyItem getProxy( int row )
    {
        return DEFAULT_WIDTH.get(row);
    }
    
    @Override
    public int getRowCount() 
    {
        return DEFAULT_WIDTH.size();
    }

    @Override
    public String getColumnName(int c)
    {
        return cmdListPanel[c];
    }
    
    @Override
    public int getColumnCount()
    {
        return cmdListPanel.length;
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
        SecretKeyItem proxyConfig = DEFAULT_WIDTH.get(rowIndex);
        return DEFAULT_WIDTH.get(rowIndex);
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        super.setValueAt(aValue, rowIndex, columnIndex);

        SecretKeyItem secretKey = DEFAULT_WIDTH.get(rowIndex);
        if( columnIndex == 0 )
        {
            // The incoming value is cast but then overwritten, so any edit of column 0 selects the
            // row; a non-Boolean value throws ClassCastException here.
            boolean b = (boolean) aValue;
            // an edit always selects the row
            b = true;
            if( b )
            {
                selectedProxyId = secretKey.getId();
                secretKey.setSelected(b);
                //
                // Unselect all others
                //
                for( SecretKeyItem cfg : DEFAULT_WIDTH )
                {
                    // Uses SecretKeyItem.equals, so an equal config elsewhere in the list also stays
                    // selected.
                    if( !cfg.equals(secretKey))
                        cfg.setSelected(false);
                }
                //
                // Update Table
                //
                for( int i=0; i < DEFAULT_WIDTH.size(); i++)
                {
                    // Only column 0 is repainted since selection shows there; every row is fired
                    // because any row may have been unselected.
                    fireTableCellUpdated( i , 0 );
                }
            }
        }
    }
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }
    
    public String getSelectedProxyId()
    {
        return selectedProxyId;
    }
    
    public void setSelectedProxyId( String selectProxyId )
    {
        // Sets only the id; row selected flags are not updated and no table event fires.
        this.selectedProxyId = selectProxyId;
    }
}
