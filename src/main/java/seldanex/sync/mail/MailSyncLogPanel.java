/*
 * Swing panel that lets the user start a mail sync or send a sync email, and shows a scrolling log
 * capped at maxLines lines. Both buttons hand their work to App.executor, and exceptions from that
 * work are written as text to the sync panel's log. An application event handler disables the
 * first button on SYNC_STARTED and re-enables it on SYNC_FINISHED. appendLine adds a line, trims
 * the oldest lines, then scrolls to the bottom if auto-scroll is on.
 */
package seldanex.sync.mail;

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
import seldanex.AppUtil;
import seldanex.EventHandler;
import seldanex.event.AppEvent;
import seldanex.event.SyncEvent;
import seldanex.ui.FieldStyler;

public class MailSyncLogPanel extends JPanel{
    private static final long serialVersionUID = -4779260627631996899L;
    JButton firstButton;
    JTextArea logArea;
    /**
     * Shared by the checkbox listener and appendLine's deferred scroll; starting true makes the
     * checkbox start checked.
     */
    boolean autoScroll=true;
    /**
     * Upper bound for trimLines; lines beyond it are removed from the top.
     */
    final int maxLines = 1000;
    JScrollPane scrollPane;
    MailSyncLogPanel() {
        super();
        // Top inset of 30 with one column; rows are separated by gaps of 15 and then 3.
        setLayout(new MigLayout("insets 30 0 0 0 0","[]","[]15[]3[]"));
        //第一行面板布局
        firstButton=new JButton(AppUtil.getString("bwFnNngPBCCi2aj9e9JgvxONb2IugJU8"));
        add(firstButton,"width :90:,height 40::,align center,wrap");

        firstButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Runs on the executor so connecting and syncing do not block the event dispatch
                // thread.
                App.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The reader is connected before syncMail is called, so the sync
                            // starts only after connect returns without throwing.
                            App.getInstance().getMailReader().connect();
                            App.getInstance().syncMail();
                        }catch (Exception e){
                            e.printStackTrace();
                            // The error is logged as text instead of escaping the executor task.
                            App.getInstance().getMailSyncFrame().getSyncPanel().log(e+"");
                        }
                    }
                });
            }
        });
        JButton sendButton=new JButton(AppUtil.getString("SycYWgUue0/aB2vbhuQFIKTs5CQzAlvM"));
        sendButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                App.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Sends using whatever the mail cache holds at the moment of the
                            // click.
                            App.getInstance().getSyncManager().sendSyncEmail(App.getInstance().getMailCache());
                        }catch (Exception e){
                            App.getInstance().getMailSyncFrame().getSyncPanel().log(e+"");
                        }
                    }
                });
            }
        });
        add(sendButton,"width :60:,height 30::,align center,wrap");
        JLabel lb_logTitle=new JLabel("\u65e5\u5fd7");
        lb_logTitle.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
        add(lb_logTitle,"wrap");
        //日志输出窗口
        logArea=new JTextArea();
        logArea.setEditable(false);
        FieldStyler.applyStyle(logArea);
        scrollPane=new JScrollPane(logArea);
        // Minimum height 0 and preferred 1000 let the log area shrink to fit while normally taking
        // most of the space.
        add(scrollPane,"width :1000:,height 0:1000:,wrap");
        //日志显示设置面板
        JPanel p3=new JPanel(new MigLayout());
        add(p3,"align center");
        JCheckBox cb_lock=new JCheckBox(AppUtil.getString("fARAcFkEfCOyh04BQLoR9lg9Mt8nfsV/"),autoScroll);
        p3.add(cb_lock,"align center");
        cb_lock.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Read on each click; it only affects scrolling done by later appends.
                autoScroll=cb_lock.isSelected();
            }
        });
        //清空按钮
        JButton button_clear=createButton(AppUtil.getString("IyAXCFg/VGvgOtpZ9obtAQ=="));
        p3.add(button_clear,"height 25::,width :55:");
        button_clear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                logArea.setText("");
            }
        });

        //判断sessionstatus来更新button显示
        App.getInstance().addEventHandler(new EventHandler() {
            @Override
            public void onEvent(AppEvent event) {
                int type=event.getType();
                if (type == SyncEvent.SYNC_STARTED){
                    firstButton.setEnabled(false);

                }else if(type==SyncEvent.SYNC_FINISHED){
                    firstButton.setEnabled(true);
                }
            }
        });
    }

    /**
     * Synchronized on the panel, so concurrent callers append and trim one at a time; the scroll
     * is queued with invokeLater to run on the event dispatch thread.
     */
    public synchronized void appendLine(String line){
        logArea.append(line+"\n");
        // Trimming after the append means the count already includes the new line.
        trimLines(logArea);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if(autoScroll){
                    JScrollBar vertical = scrollPane.getVerticalScrollBar();
                    //将滚动条的值设置为最大值，即滚动条位于最下方
                    vertical.setValue(vertical.getMaximum());
                }
            }
        });
    }
    void clearLog(){

    }
    /**
     * Create a small button without focus painting.
     *
     */
    JButton createButton(String name) {
        JButton button = new JButton(name);
        // Margin of 5 on the left and right and none above or below keeps the button compact.
        button.setMargin(new Insets(0, 5, 0, 5));
        button.setFocusPainted(false);
        return button;
    }
    /**
     * 控制窗口的行数不能过大
     * @param txtWin 控制的窗口
     */
    public void trimLines(JTextArea txtWin) {
        // Text ending in a newline counts one extra empty line: with 1000 terminated lines
        // getLineCount is 1001, giving 1, so only the first line, up to and including its newline,
        // is removed.
        int numLinesToTrunk = txtWin.getLineCount() - maxLines;
        if (numLinesToTrunk > 0) {
            try {
                int posOfLastLineToTrunk = txtWin.getLineEndOffset(numLinesToTrunk - 1);
                txtWin.replaceRange("", 0, posOfLastLineToTrunk);
            } catch (BadLocationException ex) {
                // On a bad offset the text is left untouched.
                ex.printStackTrace();
            }
        }
    }

}
