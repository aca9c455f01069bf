/*
 * Drives the SFTP panel's address bar from the recent-file history in the app config. Picking an
 * entry calls executeCommand, which hands the path to FtpPanel. Deleting an entry removes it from
 * that list and saves the config. The entry type decides whether the path is navigated as a
 * directory or opened as a file.
 */
package seldanex.ui.ftp;

import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

import seldanex.App;
import seldanex.SessionEntry;
import seldanex.ui.command.base.CommandPanel;
import seldanex.ui.command.base.CommandText;
import seldanex.ui.panel.recent.RecentItemList;

/**
 * The address bar of the SFTP panel with the history of visited paths: picking one goes there,
 * the Delete key removes one.
 */
public class AddressBar extends CommandPanel {
	
	private static final long serialVersionUID = 8240103043552506040L;
	
	FtpPanel ftpPanel;
	public AddressBar(FtpPanel ftpPanel,CommandText cmdText){
		super(cmdText, false, true);
		setPopupSize(350, 400);
		this.ftpPanel=ftpPanel;
		setupHistory();
	}

	@Override
	protected RecentItemList recentCommands(){
		// Read from the config on each call rather than held in a field.
		RecentItemList recentCmdList = App.getInstance().getConfig().getRecentFileList();
		return recentCmdList;
	}
	@Override
	protected void onText(String text) {
		
	}

	@Override
	protected void deleteCommand(SessionEntry command,int row) {
		recentCommands().remove(command);
		// Saved straight after the removal so the stored config matches the list.
		App.getInstance().saveConfig();
	}

	
	
	/**
	 * Does nothing when no panel was given. A "dir" entry goes to openPath with true and then to
	 * navigate, a "file" entry to openFile, and any other type reaches only openPath.
	 */
	protected void executeCommand(SessionEntry command) {
		if(ftpPanel!=null){
			ftpPanel.openPath(command.getText(),command.getType().equals("dir"));
			// Queued on the event thread so the field is cleared after the current event handling
			// ends.
			SwingUtilities.invokeLater( new Runnable() {
				@Override
				public void run() {
					inputField.setText("");
				}
			});
			String type=command.getType();
			if(type.equals("dir")){
				ftpPanel.navigate(command.getText(), false, false);
			}else if(type.equals("file")){
				ftpPanel.openFile(command.getText(), false); 
			} 
		}
	 
		
	}

	@Override
	protected String getInputText(){
		// Surrounding spaces are dropped before the text is used.
		return  inputField.getText().trim();
	}

	@Override
	protected void onKey(KeyEvent e) {
		
		
	}

	
	@Override
	protected void onExecute(SessionEntry command, int row) {
		executeCommand(command);
	}

	@Override
	protected void showCommand(SessionEntry command) {
	}

	@Override
	public boolean accept(SessionEntry entry) {
		// Every history entry is listed, with no filtering.
		return true;
	}

	/** Enter in the address bar is handled by the panel. */
	@Override
	public void onRun(SessionEntry entry, int idx) {
	}
	
}
