package seldanex.ui.button;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import seldanex.Console;
import seldanex.FtpSupport;
import seldanex.PathUtils;
import seldanex.ui.ConfigHolder;
import seldanex.ui.FileEntry;
import seldanex.ui.TerminalTabPanel;

public class FtpPanel extends TerminalTabPanel implements FtpSupport.Callback
{
	JPanel openListeners;
	String selectedName;
	boolean firstLoad = true;

	public void DEFAULT_HEIGHT(String p, String name) throws Exception
	{
		Console.print(new StringBuilder("createNewFile 111 #").append(p).append("#").append(name).toString());
		String name1 = p+"/"+name;
		DefaultMutableTreeNode d = Installer.openListeners(p);
		ConfigHolder parentDir = (ConfigHolder)d.getUserObject();
		
		boolean exist = false;
		for (FileEntry f : parentDir.fileTable())
		{
			if (name.equals(f.openListeners()))
			{
				exist = true;
				break;
			}
		}
		// A name clash with a subdirectory blocks creation just like one with a file.
		for (ConfigHolder f : parentDir.cmdListPanel())
		{
			if (name.equals(f.getDirName()))
			{
				exist = true;
				break;
			}
		}
		JFrame topFrame = (JFrame)SwingUtilities.getWindowAncestor(this);
		if (exist)
		{
			JOptionPane.showMessageDialog(topFrame, "\u5B58\u5728\u540C\u540D\u6587\u4EF6\u6216\u76EE\u5F55!");
			return;
		}
		
		// a temporary local file with the new name exists while the remote entry is read back
		File file = new File(name);
		if (file.exists())
			file.delete();

		try
		{
			file.createNewFile();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		new File(file.getPath());
		file.getPath();
		name1 = PathUtils.normalize(name1);
		
		final FileEntry statFile = getFileSystem().stat(name1);
		// The local file is removed only after stat has read the entry; a failed createNewFile is
		// just printed and stat still runs.
		file.delete();

		FileEntry vfile = statFile;
		parentDir.fileTable().add(vfile);
		
		parentDir.openListeners();
		final String pname = name1;
		// The table is redrawn only when the new file's parent is the directory it currently
		// shows; the Swing update is queued on the event thread.
		if (parentDir.getPath().equals(this.fileTable.testButton().getPath().getPath()))
		{
			Runnable run = new Runnable()
			{
				@Override
				public void run()
				{
					fileTable.testButton().print(parentDir);
					fileTable.print(pname);
					int row = fileTable.getSelectedRow();
                    if (row > -1)
                        fileTable.scrollToRow(row);
				}
			};
			SwingUtilities.invokeLater(run);
		}
	}

	public void reset()
	{
	}

	public void createDirectory(Component component, String baseDirPath, String name, boolean open, boolean errorDialog) throws Exception
	{
		hashCode();
		FtpSupport.FtpClient ftpClient = Installer.getFtpClient();
		String message = null;
		String seperator = PathUtils.separatorFor(baseDirPath);
		String path = baseDirPath+seperator+name;
		// When the separator is "/", a root base doubles the slash, e.g. "/" + "/" + "docs" gives
		// "//docs"; one leading slash is dropped to get "/docs".
		if (path.startsWith("//"))
			path = path.substring(1);

		ConfigHolder newDir = null;
		newDir = ftpClient.mkdir(path);
		// A null result from mkdir selects the path in the table instead of adding a tree node.
		if (newDir != null)
		{
			DefaultMutableTreeNode node = Installer.openListeners(baseDirPath);
			// No tree node is added when the base path has no node or the node carries no user
			// object.
			if (node != null)
			{
				Object object = node.getUserObject();
				if (object != null)
				{
					ConfigHolder dir = (ConfigHolder)object;
					Installer.addDirNode(newDir, dir.getPath(), name, open);
				}
			}
		}
		else
		{
			fileTable.print(path);
			int row = fileTable.getSelectedRow();
			if (row > -1)
				fileTable.scrollToRow(row);
		}
		if (errorDialog && message != null)
			JOptionPane.showMessageDialog(component, message);
	}

	public void deleteSelected(Component component)
	{
		int[] rows = fileTable.getSelectedRows();
		// Option type 0 is YES_NO_OPTION and result 0 is YES_OPTION; any other answer, including
		// closing the dialog, cancels.
		int result = JOptionPane.showConfirmDialog(component,
				"\u786e\u5b9a\u8981\u5220\u9664\u8fd9\u4e9b\u6587\u4ef6\u5417?", "\u8b66\u544a", 0);
		if (result != 0)
			return;

		boolean haveFile = false;
		ArrayList<Object> fileList = new ArrayList<>();
		// Rows are collected in selection order; an empty selection still yields an empty list
		// after the confirmation.
		for (int r : rows)
		{
			Object o = fileTable.getRowItem(r);
			fileList.add(o);
		}
		openListeners(fileList, component, false);
	}

	public void openFileDialog(ConfigHolder dir)
	{
		ArrayList<Object> fileList = new ArrayList<>();
		fileList.add(dir);
		new FileListDialog(this, fileList, SwingUtilities.getWindowAncestor(this));
	}

	public void openSelectedFileDialog()
	{
		int[] rows = fileTable.getSelectedRows();
		boolean haveFile = false;
		ArrayList<Object> fileList = new ArrayList<>();
		for (int r : rows)
		{
			Object o = fileTable.getRowItem(r);
			fileList.add(o);
		}
		new FileListDialog(this, fileList, SwingUtilities.getWindowAncestor(this));
	}

	public void deleteSelection(Component component, boolean fromTree)
	{
		int[] rows = fileTable.getSelectedRows();
		int result = JOptionPane.showConfirmDialog(component,
				"\u786e\u5b9a\u8981\u5220\u9664\u8fd9\u4e9b\u6587\u4ef6\u5417?", "\u8b66\u544a", 0);
		if (result != 0)
			return;

		ArrayList<Object> fileList = new ArrayList<>();
		for (int r : rows)
		{
			Object o = fileTable.getRowItem(r);
			fileList.add(o);
		}
		handleFiles(fileList, component, fromTree);
	}
}
