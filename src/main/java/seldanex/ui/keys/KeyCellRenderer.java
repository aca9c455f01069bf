/*
 * Draws table cells holding a key entry. For each such cell it parses the entry's stored key data
 * with JSch, decrypting it with the entry's deciphered password when the key is encrypted. It then
 * shows the name, the key type name or the private key size, chosen by the model column. Every
 * cell gets the same padding and dark text, and unselected rows get a faint translucent background
 * that alternates between even and odd rows.
 */
package seldanex.ui.keys;

import com.jcraft.jsch.KeyPair;
import com.jcraft.jsch.KeyTools;

import java.awt.Color;
import java.awt.Component;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

import seldanex.PasswordCipher;
import seldanex.key.SecretKeyItem;

public class KeyCellRenderer extends DefaultTableCellRenderer{

    private static final long serialVersionUID = -4831785058698167609L;
    /**
     * Padding of 4 pixels at top, left and bottom and 2 on the right, shared by every cell this
     * renderer draws.
     */
    Border border = BorderFactory.createEmptyBorder(4,4,4,2);
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    
    @Override
    public Component getTableCellRendererComponent(
            JTable table, 
            Object value, 
            boolean isSelected, 
            boolean hasFocus, 
            int row, 
            int col )
    {
        Component cp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
        JLabel label = (JLabel)cp;
        
        int align = SwingConstants.LEFT;

        // Uses the model index rather than the view index, so each text stays with its column
        // after the user drags columns into another order.
        int modelCol = table.convertColumnIndexToModel(col);
        
        // This is an exact class match, so any other value, including a subclass of SecretKeyItem,
        // keeps the text the superclass set.
        if(value.getClass().equals(SecretKeyItem.class)){
            SecretKeyItem entry = (SecretKeyItem)value;
            String str = "";
            
            KeyPair keyPair = null;
            try {
                // The key is parsed on every paint of every cell, so one row of three columns
                // loads, and possibly decrypts, the same key three times.
                keyPair = KeyPair.load(null, entry.getKeyData(), null);
                // An encrypted key tells its size only once decrypted with its stored passphrase.
                if(keyPair.isEncrypted()){
                    keyPair.decrypt(PasswordCipher.decrypt(entry.getPassword()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Model columns past 2 leave str empty, so such cells show blank text.
            if(modelCol==0){
                str = entry.getName();
            }
            if(modelCol==1){
                str = seldanex.identity.SecretKeyStore.keyTypeName(keyPair.getKeyType());
            }
            if(modelCol==2){
                str = KeyTools.getPrivateKeySize(keyPair) + "";
            }
            
            
            label.setText(str);
            
        }
        
        label.setHorizontalAlignment(align);
        label.setBorder(border);
        label.setForeground(new Color(30,30,30));

        // Selected cells keep the selection background the superclass already applied.
        if(isSelected){
            label.setOpaque(true);
        } else{
            // alternating row shading
            int n = row%2;
            if(n==0){
                label.setOpaque(true);
                label.setBackground(new Color(50,50,50,2));
            } else{
                label.setOpaque(true);
                label.setBackground(new Color(50,50,50,6));
            }
        }
        return cp;
    }

}
