/*
 * Builds a modal dialog that adds a new quick command or edits the one held by a tab wrapper. It
 * offers a name field, a syntax-highlighted command area, one button per parameter to insert a
 * placeholder, and a checkbox for appending a carriage return. In edit mode the fields are
 * prefilled from the tab's command. Confirming checks the input, calls the list panel's addCommand
 * or updateCommand, disposes the dialog and refreshes the application's command lists. Sizing,
 * placing and showing the dialog are queued with invokeLater, so they run after the constructor
 * has returned.
 */
package seldanex.ui.quickcmd;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import seldanex.App;
import seldanex.AppFonts;
import seldanex.ui.FieldStyler;

import net.miginfocom.swing.MigLayout;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rtextarea.RTextScrollPane;

/**
 * 快速命令编辑界面
 */
public class CommandEditDialog extends JDialog {

	private static final long serialVersionUID = 6494354308801523181L;
	public static int DEFAULT_WIDTH = 100;
	public static int DEFAULT_HEIGHT = 200;

	int result;
	boolean forEdit = false;
	CommandListPanel cmdListPanel;
	seldanex.ui.tabs.TabWrap tabWrap;
	QuickCommand editedCommand;

	public CommandEditDialog(final CommandListPanel cmdListPanel, boolean forEdit, final Component component, final seldanex.ui.tabs.TabWrap tabWrap) {
		this.cmdListPanel = cmdListPanel;
		this.forEdit = forEdit;
		this.tabWrap = tabWrap;
		if (!forEdit)
			this.setTitle("添加命令");
		else {
			// In edit mode the command comes from the tab's registry; editedCommand stays null
			// when adding, so only edit paths may read it.
			this.editedCommand = (QuickCommand) tabWrap.getCommand();
			this.setTitle("编辑命令-" + editedCommand.getName());
		}
		this.setModal(true);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		JPanel panel = (JPanel) this.getContentPane();
		// Every component below is added with wrap, so each sits on its own row in the first
		// column.
		this.setLayout(new MigLayout("insets 10 10 10 10 ", "[]0[]0[]0[]0[]0[]", ""));

		this.add(new JLabel("名称"), "wrap");
		final JTextField text_name = new JTextField();// 添加单行文本框
		this.add(text_name, "width :300:,wrap");
		FieldStyler.install(text_name);// 设置样式

		this.add(new JLabel("命令"), "wrap");

		final RSyntaxTextArea text_cmd = new RSyntaxTextArea(5, 10);// 添加多行高亮文本框
		text_cmd.setSyntaxEditingStyle("text/unix");
		text_cmd.setMarkOccurrences(false);
		text_cmd.setLineWrap(true);
		text_cmd.setCurrentLineHighlightColor(new Color(240, 245, 255));
		text_cmd.setFont(AppFonts.codeFont);
		text_cmd.setParserDelay(50);

		RTextScrollPane scroll_cmd = new RTextScrollPane(text_cmd);
		// The large preferred size plus growx and growy lets the command area take whatever space
		// the 500x400 window leaves after the other rows.
		this.add(scroll_cmd, "growx ,growy,width :10240:,height :10240:,wrap");

		JPanel paramPanel = new JPanel();
		paramPanel.setLayout(new MigLayout("align left,insets 0 0 0 0", "[]0[]0[]0[]0[]0[]", ""));
		this.add(paramPanel, "align left,width ::,wrap");

		paramPanel.add(new JLabel("插入参数(动态生成命令) "), "span,wrap");
		// Makes one button per parameter slot, numbered from 1 up to PARAM_COUNT.
		for (int i = 0; i < QuickCommand.PARAM_COUNT; i++) {
			final int num = i + 1;
			JButton paramButton = new JButton("参数" + num);
			paramPanel.add(paramButton);
			paramButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					String text = "[p#" + num + " 参数名]";
					// The start is read before replaceRange, because the replacement moves the
					// selection. With the caret at 10, button 1 inserts "[p#1 参数名]" (9 chars) at
					// 10..19 and then selects 15..18, the three-character name part. Those offsets
					// hold for one-digit numbers.
					int startIndex = text_cmd.getSelectionStart();
					text_cmd.replaceRange(text, text_cmd.getSelectionStart(), text_cmd.getSelectionEnd());
					// 选中插入文本中的参数名部分
					text_cmd.setSelectionStart(startIndex + 5);
					text_cmd.setSelectionEnd(startIndex + 8);
					text_cmd.requestFocus();
				}
			});
		}

		// Checked by default for new commands; in edit mode the stored appendCr value replaces it.
		final JCheckBox cb_append_cr = new JCheckBox("末尾添加回车符CR", true);
		this.add(cb_append_cr, "align left,width ::,wrap");

		JPanel p1 = new JPanel();
		p1.setLayout(new MigLayout("align center,insets 5 0 0 0", "", ""));
		this.add(p1, "align center,width ::,wrap");

		JButton btn_ok = new JButton("确定");
		btn_ok.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The name is trimmed, so a blank or whitespace-only name is rejected. The command
				// is not trimmed, so only a completely empty command is rejected.
				String name = text_name.getText().trim();
				String command = text_cmd.getText();
				boolean isRenamed = false;// 是否重命名
				if (name.equals("")) {
					JOptionPane.showMessageDialog(CommandEditDialog.this, "请输入名称!");
					return;
				}

				if (command.equals("")) {
					JOptionPane.showMessageDialog(CommandEditDialog.this, "请输入命令!");
					return;
				}
				if (!CommandEditDialog.this.isForEdit()) {
					cmdListPanel.addCommand(name, command, cb_append_cr.isSelected());
				} else {
					String lastName = CommandEditDialog.this.editedCommand.getName();
					// The rename flag is true only when the trimmed new name differs from the
					// stored one.
					if (!lastName.equals(name)) {
						isRenamed = true;
					}
					// The command's key is passed with the new values, so the entry can still be
					// found when its name has changed.
					cmdListPanel.updateCommand(tabWrap, CommandEditDialog.this.editedCommand.getKey(), name, command, cb_append_cr.isSelected(), isRenamed);
				}
				// Hidden and disposed, then the tab command lists are refreshed so the change
				// shows at once.
				CommandEditDialog.this.setVisible(false);
				CommandEditDialog.this.dispose();
				App.getInstance().refreshCommands();
			}
		});
		p1.add(btn_ok);

		JButton btn_cancel = new JButton("取消");
		btn_cancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				CommandEditDialog.this.setVisible(false);
				CommandEditDialog.this.dispose();
			}
		});
		p1.add(btn_cancel);

		// Prefilling happens after every field exists and after editedCommand was set in the
		// constructor.
		if (this.isForEdit()) {
			text_name.setText(editedCommand.getName());
			text_cmd.setText(editedCommand.getCommand());
			cb_append_cr.setSelected(editedCommand.isAppendCr());

		}

		// Deferring this lets the constructor return before the modal setVisible call blocks.
		// Setting the caret to 0 shows the top of the prefilled command.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				CommandEditDialog.this.setSize(500, 400);
				CommandEditDialog.this.setLocationRelativeTo(SwingUtilities.getWindowAncestor(component));
				text_cmd.setCaretPosition(0);
				CommandEditDialog.this.setVisible(true);
			}
		});
	}

	public int getResult() {
		return this.result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public boolean isForEdit() {
		return this.forEdit;
	}

	public void setForEdit(boolean forEdit) {
		this.forEdit = forEdit;
	}

}
