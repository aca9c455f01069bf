package seldanex.update;

/**
 * Told how many bytes of the current download have arrived.
 */
public interface DownloadListener {
	void setDownloadedBytes(long downloaded);
}
