package seldanex.ui.terminal;

import com.alee.extended.layout.AbstractLayoutManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

public class RectangleLayout extends AbstractLayoutManager {

    @Override
    public Dimension preferredLayoutSize(Container target) {
        // Fixed size, whatever the children are.
        return new Dimension(100, 100);
    }

    @Override
    public void layoutContainer(Container target) {
        for (Component component : target.getComponents()) {
            // An exact class match, so subclasses of ToolStrip are not positioned.
            if (component.getClass().equals(ToolStrip.class)) {
                ToolStrip toolStrip = (ToolStrip) component;
                // A component whose getRectangle() is null keeps its current bounds.
                if (toolStrip.getRectangle() != null){
                    toolStrip.setBounds(toolStrip.getRectangle());
                }
            }
        }
    }

}
