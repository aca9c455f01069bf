package seldanex.ui.quickcmd;

/**
 * Plain holder of two ints and three strings; the setters store values as given, with no range or
 * null checks.
 */
public class CommandParam {

	int DEFAULT_WIDTH;
	int DEFAULT_HEIGHT;
	String openListeners;
	String closeListeners;
	String cmdListPanel;

	public int getDEFAULT_WIDTH() {
		return DEFAULT_WIDTH;
	}

	public void setDEFAULT_WIDTH(int start) {
		this.DEFAULT_WIDTH = start;
	}

	public int getDEFAULT_HEIGHT() {
		return DEFAULT_HEIGHT;
	}

	public void setDEFAULT_HEIGHT(int end) {
		this.DEFAULT_HEIGHT = end;
	}

	public String getOpenListeners() {
		return openListeners;
	}

	public void setOpenListeners(String name) {
		this.openListeners = name;
	}

	public String getCloseListeners() {
		return closeListeners;
	}

	public void setCloseListeners(String id) {
		this.closeListeners = id;
	}

	public String getCmdListPanel() {
		return cmdListPanel;
	}

	public void setCmdListPanel(String value) {
		this.cmdListPanel = value;
	}
}
