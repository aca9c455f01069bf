package seldanex.ui.tabs;

import java.awt.Color;

import com.alee.laf.label.WebLabel;

import seldanex.AppFonts;

/**
 * The × of a tab button; the tab button listens to it and closes its tab.
 */
public class TabCloseButton extends WebLabel {
    private static final long serialVersionUID = 1L;

    public TabCloseButton() {
        super("\u00d7");
        setFont(AppFonts.boldFont);
        setForeground(new Color(120, 120, 120));
    }
}
