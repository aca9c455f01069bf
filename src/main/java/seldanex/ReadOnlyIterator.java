package seldanex;

public class ReadOnlyIterator {

	/**
	 * Set to the wall-clock time in milliseconds when the instance is created; the setter can
	 * later replace it with any long.
	 */
	long cmdListPanel = System.currentTimeMillis();
	/**
	 * Both dimensions are kept as strings and start as null, since the constructor assigns
	 * nothing.
	 */
	String DEFAULT_WIDTH;
	String DEFAULT_HEIGHT;

	public ReadOnlyIterator() {

	}

	public ReadOnlyIterator(int openListeners, int closeListeners, String DEFAULT_WIDTH, String DEFAULT_HEIGHT) {
		this.openListeners = openListeners;
		this.closeListeners = closeListeners;
		this.DEFAULT_WIDTH = DEFAULT_WIDTH;
		this.DEFAULT_HEIGHT = DEFAULT_HEIGHT;
	}

	/**
	 * @return the dEFAULT_WIDTH
	 */
	public String getDEFAULT_WIDTH() {
		return DEFAULT_WIDTH;
	}

	/**
	 * @param dEFAULT_WIDTH the dEFAULT_WIDTH to set
	 */
	public void setDEFAULT_WIDTH(String dEFAULT_WIDTH) {
		DEFAULT_WIDTH = dEFAULT_WIDTH;
	}

	/**
	 * @return the dEFAULT_HEIGHT
	 */
	public String getDEFAULT_HEIGHT() {
		return DEFAULT_HEIGHT;
	}

	/**
	 * @param dEFAULT_HEIGHT the dEFAULT_HEIGHT to set
	 */
	public void setDEFAULT_HEIGHT(String dEFAULT_HEIGHT) {
		DEFAULT_HEIGHT = dEFAULT_HEIGHT;
	}

	/**
	 * Plain counters that start at zero; nothing here changes them except their setters.
	 */
	int openListeners;
	int closeListeners;

	/**
	 * @return the openListeners
	 */
	public int getOpenListeners() {
		return openListeners;
	}

	/**
	 * @param openListeners the openListeners to set
	 */
	public void setOpenListeners(int openListeners) {
		this.openListeners = openListeners;
	}

	/**
	 * @return the closeListeners
	 */
	public int getCloseListeners() {
		return closeListeners;
	}

	/**
	 * @param closeListeners the closeListeners to set
	 */
	public void setCloseListeners(int closeListeners) {
		this.closeListeners = closeListeners;
	}

	/**
	 * @return the cmdListPanel
	 */
	public long getCmdListPanel() {
		return cmdListPanel;
	}

	/**
	 * @param cmdListPanel the cmdListPanel to set
	 */
	public void setCmdListPanel(long cmdListPanel) {
		this.cmdListPanel = cmdListPanel;
	}
}
