package seldanex.popup;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JDialog;

import seldanex.Console;

/**
 * Undecorated popup dialog holding a NavPanel; it hides itself whenever it loses window
 * focus and records when that happened.
 */
public class PopupDialog extends JDialog
{
	private static final long serialVersionUID	= -6326124338730267030L;

	long lastLostFocusTime;

	NavPanel navPanel;

	public PopupDialog(Window owner)
	{
		super(owner);
		Console.print("hhhhhhhhhhhh 111");
		// The panel is built before setContentPane so it can be installed as the content pane
		// below.
		this.navPanel = new NavPanel(this);
		Console.print("hhhhhhhhhhhh 222");
		this.setUndecorated(true);
		this.setContentPane(this.navPanel);
		Console.print("hhhhhhhhhhhh 333");
		this.addWindowFocusListener(new WindowFocusListener()
		{

			@Override
			public void windowGainedFocus(WindowEvent e)
			{
			}

			@Override
			public void windowLostFocus(WindowEvent e)
			{
				// Remember when focus was lost and hide the popup
				PopupDialog.this.lastLostFocusTime = System
						.currentTimeMillis();
				PopupDialog.this.setVisible(false);
			}

		});
		// Fixed 320 by 320 size, since an undecorated dialog gives the user no border to resize it
		// by.
		this.setSize(320, 320);
		Console.print("hhhhhhhhhhhh 444");

	}

	public long getLastLostFocusTime()
	{
		return lastLostFocusTime;
	}

	/**
	 * Lets callers overwrite or reset the time recorded on focus loss.
	 */
	public void setLastLostFocusTime(long lastLostFocusTime)
	{
		this.lastLostFocusTime = lastLostFocusTime;
	}

	public NavPanel getNavPanel()
	{
		return navPanel;
	}

	public void setNavPanel(NavPanel navPanel)
	{
		this.navPanel = navPanel;
	}

}
