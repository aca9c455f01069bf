/*
 * Builds a panel whose buttons start a mail sync or send a sync email, each run as a task on
 * App.executor, above a capped, optionally auto-scrolling log area. log appends a line, trims the
 * area to maxLines with trimLines, then queues a scroll to the bottom when autoScroll is set. The
 * checkbox writes the autoScroll flag that log reads, and an event handler registered in the
 * constructor enables or disables the sync button on sync events.
 */
package seldanex.sync.ui;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

import net.miginfocom.swing.MigLayout;

import seldanex.App;
import seldanex.EventHandler;
import seldanex.event.AppEvent;
import seldanex.event.SyncEvent;
import seldanex.ui.FieldStyler;

/**
 * Panel with the sync buttons and a log area.
 */
public class SyncPanel extends JPanel {
	private static final long serialVersionUID = -4779260627631996899L;
	JButton syncButton;
	JTextArea logArea;
	
    /**
     * Starts true so the checkbox's initial state matches; read when each queued scroll runs, not
     * when log is called.
     */
    boolean autoScroll = true;
	final int maxLines = 1000; // 日志最大输出行数
    JScrollPane scrollPane;

	/**
	 * Create the panel.
	 */
	public SyncPanel() {
		// The row constraints put a 15-pixel gap after the sync button row and 3 pixels after the
		// send button row.
		setLayout(new MigLayout("insets 30 0 0 0 0", "[]", "[]15[]3[]"));
		
		syncButton = new JButton("立即同步");
		add(syncButton, "width :90:,height 40::,align center,wrap");
		syncButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Sync work is handed to the executor so the click handler returns at once.
				App.executor.execute(new Runnable(){

					@Override
					public void run() {
						// Connects, reads the inbox through the mail record and logs a failure.
						App.getInstance().syncMail();
					}});
				
			}});
		
		JButton sendButton = new JButton("发送同步邮件");
		add(sendButton, "width :60:,height 30::,align center,wrap");
		sendButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				App.executor.execute(new Runnable(){

					@Override
					public void run() {
						try {
							App.getInstance().getSyncManager().sendSyncEmail(App.getInstance().getMailCache());
						} catch (Exception e) {
							// A send failure is printed and also written to the log area as the
							// exception's toString text.
							e.printStackTrace();
							log(e + "");
						}
					}});
				
			}});
		
		JLabel label = new JLabel("日志");
		label.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		add(label, "wrap");
		
		logArea = new JTextArea();
		logArea.setEditable(false);
		FieldStyler.applyStyle(logArea);
		
		scrollPane = new JScrollPane(logArea);
		// Preferred size is 1000 by 1000 with minimum height 0, so the log area can shrink.
		add(scrollPane, "width :1000:,height 0:1000:,wrap");

		JPanel p3 = new JPanel(new MigLayout());
		add(p3, "align center");
		
		
        JCheckBox cb_lock = new JCheckBox("自动滚动", autoScroll);
        p3.add(cb_lock, "align center");
		cb_lock.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only changes later scrolls; unticking leaves the current scroll position as is.
				autoScroll = cb_lock.isSelected();
			}
		});
		JButton button_clear = makeButton("清空");
		p3.add(button_clear, "height 25::,width :55:");
		button_clear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				logArea.setText("");
			}
		});
		
		// Disable the sync button while a sync is running
		App.getInstance().addEventHandler(new EventHandler(){

			@Override
			public void onEvent(AppEvent event) {
				int type = event.getType();
				// Event types are int constants; any other type is ignored.
				if (type == SyncEvent.SYNC_STARTED) {
					syncButton.setEnabled(false);
				} else if (type == SyncEvent.SYNC_FINISHED) {
					syncButton.setEnabled(true);
				}
			}

		});
	}

	/**
	 * Synchronized so concurrent callers append and trim one at a time; trimming after each append
	 * keeps getLineCount at or below maxLines.
	 */
	public synchronized void log(String line) {
        logArea.append(line + "\n");
        trimLines(logArea);
        // Queued on the event dispatch thread, so the scroll bar is read after the append's
        // pending updates.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (autoScroll) {
                    JScrollBar vertical = scrollPane.getVerticalScrollBar();
                    vertical.setValue(vertical.getMaximum());
                }
            }
        });
    }
	
	void placeholder() {
	}

    JButton makeButton(String name) {
        JButton button = new JButton(name);
        // Margins of 5 pixels on each side and no focus ring keep small buttons like the clear
        // button compact.
        button.setMargin(new Insets(0,5,0,5));
        button.setFocusPainted(false);
        return button;
    }

    //修剪日志
    public void trimLines(JTextArea txtWin) {
        // Lines over the cap of maxLines (1000). With 1003 lines in the area, 3 leading
        // lines are removed; at 1000 or fewer nothing is cut.
        int numLinesToTrunk = txtWin.getLineCount() - maxLines;
        if (numLinesToTrunk > 0) {
            try {
                // The end offset of line index numLinesToTrunk-1 lies past that line's newline: to
                // drop 3 lines, index 2's end offset is used, so whole lines go.
                int posOfLastLineToTrunk = txtWin.getLineEndOffset(numLinesToTrunk - 1);
                txtWin.replaceRange("", 0, posOfLastLineToTrunk);
            } catch (BadLocationException ex) {
                // On failure the area is left untrimmed.
                ex.printStackTrace();
            }
        }
    }
    
}
