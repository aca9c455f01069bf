package seldanex.update;

/**
 * Told how many bytes of the current download have arrived.
 */
public interface AcceleratorPanel {
	void setDownloadedBytes(long downloaded);
}
