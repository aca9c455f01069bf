package seldanex.ui.button;

import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

import seldanex.App;
import seldanex.SessionEntry;
import seldanex.ui.common.input.CommandList;
import seldanex.ui.common.input.CommandText;
import seldanex.ui.common.input.Console;

public class Lexicon extends Console {
	
	private static final long serialVersionUID = 8240103043552506040L;
	
	FtpPanel ftpPanel;
	public Lexicon(FtpPanel ftpUI,CommandText cmdText){
		super(cmdText,  true );
		setPopupSize(350, 400);
		this.ftpPanel=ftpUI;
		setSearchEnabled(false);
	}

	@Override
	protected CommandList getCommandList(){
		CommandList recentCmdList = App.getConfig().getFtpHistory().getRecentCommands();
		return recentCmdList;
	}
	@Override
	protected void filter(String text) {
		
	}

	@Override
	protected void deleteCommand(SessionEntry command,int row) {
		// Saves right after removal so the deleted entry does not come back from the stored
		// history.
		getCommandList().remove(command);
		App.getConfig().save();
	}

	
	
	@Override
	protected void executeCommand(SessionEntry command) {
		if(ftpPanel!=null){
			// Records the path before navigating, flagged as a directory only when the type is
			// exactly "dir". With a null panel, nothing is recorded, cleared or opened.
			ftpPanel.recordPath(command.text(),command.type().equals("dir"));
			// Clearing is queued on the event thread so it runs after the current selection
			// handling has finished.
			SwingUtilities.invokeLater( new Runnable() {
				@Override
				public void run() {
					inputField.setText("");
				}
			});
			String type=command.type();
			// Types other than "dir" and "file" are recorded but trigger no navigation.
			if(type.equals("dir")){
				ftpPanel.changeDirectory(command.text(), true, false);
			}else if(type.equals("file")){
				ftpPanel.openFile(command.text(), false); 
			} 
		}
	 
		
	}

	@Override
	protected String getInputText(){
		return  textField.getText().trim();
	}

	@Override
	protected void onKeyPressed(KeyEvent e) {
		
		
	}

	
	@Override
	public void onCommandSelected(SessionEntry command, int row) {
		executeCommand(command);
	}
	
}
