/*
 * One file system row of df: device, size, used and available space in bytes, the used fraction
 * and the mount point.
 */
package seldanex.ui.monitorpanel.data;

public class DfItem {

	String fileSystem;

	long size;

	long used;

	long avail;

	/**
	 * A fraction from 0 to 1 (used divided by size), not a percent; e.g. 0.5 for a half-full disk.
	 */
	float usedp;

	String mountedOn;

	public String getFileSystem() {
		return fileSystem;
	}

	public void setFileSystem(String fileSystem) {
		this.fileSystem = fileSystem;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getUsed() {
		return used;
	}

	public void setUsed(long used) {
		this.used = used;
	}

	public long getAvail() {
		return avail;
	}

	public void setAvail(long avail) {
		this.avail = avail;
	}

	public float getUsedp() {
		return usedp;
	}

	public void setUsedp(float usedp) {
		this.usedp = usedp;
	}

	public String getMountedOn() {
		return mountedOn;
	}

	public void setMountedOn(String mountedOn) {
		this.mountedOn = mountedOn;
	}

}
