/*
 * Bundles the data for one session item: its display text, name, position, panel, file, icon,
 * highlight flag and activity time.
 */
package seldanex;

import javax.swing.Icon;

import seldanex.ui.FileEntry;
import seldanex.ui.session.SessionPanel;

public class SessionEntry {
	String text;
	String name;
	int index;
	SessionPanel component;
	int hitRate;
	/**
	 * Starts as an empty string rather than null, so reading the type works even if setType is
	 * never called.
	 */
	String type = "";
	FileEntry sshFile;
	Icon icon;
	boolean highlight;
	long activeTime;
	
	/**
	 * Fills in only name and text; every other field keeps its Java default of null, 0 or false,
	 * and type stays empty.
	 */
	public SessionEntry(String name, String text) {
		this.name = name;
		this.text = text;
	}

	/**
	 * Leaves text null, so toString returns null until setText is called.
	 */
	public SessionEntry() {
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
	
	@Override
	public String toString() {
		return text;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public SessionPanel getComponent() {
		return component;
	}

	public void setComponent(SessionPanel component) {
		this.component = component;
	}

	public int getHitRate() {
		return hitRate;
	}

	public void setHitRate(int hitRate) {
		this.hitRate = hitRate;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public FileEntry getSshFile() {
		return sshFile;
	}

	public void setSshFile(FileEntry sshFile) {
		this.sshFile = sshFile;
	}

	public Icon getIcon() {
		return icon;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
	}

	public boolean isHighlight() {
		return highlight;
	}

	public void setHighlight(boolean highlight) {
		this.highlight = highlight;
	}

	public long getActiveTime() {
		return activeTime;
	}

	public void setActiveTime(long activeTime) {
		this.activeTime = activeTime;
	}
}
