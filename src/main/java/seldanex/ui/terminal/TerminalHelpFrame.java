/*
 * Builds and immediately shows a terminal help window. It holds a text area filled with fixed
 * shortcut text, a checkbox bound to the config's terminal-help flag, and a hint label. The
 * constructor does all the work and ends by making the frame visible. Each toggle of the checkbox
 * writes the flag and saves the config at once.
 */
package seldanex.ui.terminal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import net.miginfocom.swing.MigLayout;
import seldanex.App;

public class TerminalHelpFrame extends JFrame {

    JTextArea textArea;
    public static void demo(String[] args) {
    }
    public TerminalHelpFrame(JFrame parent) {
        setTitle("终端使用帮助");
        JPanel contentPanel =  (JPanel) getContentPane();
        contentPanel.setLayout(new MigLayout());
        textArea = new JTextArea();
        // The constraint sets a preferred size of 1000 by 1000 and wraps, so the checkbox and
        // label each start a new row below.
        contentPanel.add(textArea,"width :1000:, height :1000: ,wrap");

        StringBuffer content = new StringBuffer();
        content.append("\n");
        content.append("终端使用帮助\n");
        content.append("\n");
        content.append("相关快捷键\n");
        content.append("\n");
        content.append("终端:\n");
        content.append("alt 命令历史\n");
        content.append("双击ctrl 切换到命令输入框\n");
        content.append("\n");
        content.append("命令输入框:\n");
        content.append("alt 命令历史\n");
        content.append("tab 补全 \n");
        content.append("双击ctrl 切换到终端\n");
        content.append("\n");
        content.append("列表窗口:\n");
        content.append("backspace 上一级目录\n");
        content.append("alt/tab/esc 关闭窗口\n");
        content.append("上下箭头 选择行\n");
        textArea.setText(content.toString());
        // The box's selection is always the opposite of the stored showTerminalHelp flag, both when
        // created and when changed.
        JCheckBox showCheckBox = new JCheckBox("不再显示",!App.getInstance().getConfig().isShowTerminalHelp());
        contentPanel.add(showCheckBox,"wrap");
        showCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                App.getInstance().getConfig().setShowTerminalHelp(!showCheckBox.isSelected());
                // Saving inside the listener persists every toggle right away, not on window
                // close.
                App.getInstance().saveConfig();
            }
        });
        contentPanel.add(new JLabel("在主窗口右上角菜单可找到该帮助"),"wrap");
        setSize(400,500);
        // This runs after setSize so centering over the parent uses the final 400 by 500 size.
        setLocationRelativeTo(parent);
        setVisible(true);
    }
}
