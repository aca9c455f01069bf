package seldanex.ui.filecache;

import com.alee.extended.layout.AbstractLayoutManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

public class ConnectionTable extends AbstractLayoutManager {

    @Override
    public Dimension preferredLayoutSize(Container target) {
        // Fixed size, whatever the children are.
        return new Dimension(100, 100);
    }

    @Override
    public void layoutContainer(Container target) {
        for (Component component : target.getComponents()) {
            // An exact class match, so subclasses of Lexicon are not positioned.
            if (component.getClass().equals(Lexicon.class)) {
                Lexicon selectWindow = (Lexicon) component;
                // A component whose DEFAULT_WIDTH() is null keeps its current bounds.
                if (selectWindow.getRectangle() != null){
                    selectWindow.setBounds(selectWindow.getRectangle());
                }
            }
        }
    }

}
