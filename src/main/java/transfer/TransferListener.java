package transfer;

import java.util.EventListener;

public interface TransferListener
extends EventListener
{
    // Notification for a new file transfer beginning.
    void transferBegin(int transferNumber, String file, long bytes);
    /**
     * bytesLastRead is the count from the latest read, bytesRemaining what is left of the
     * transfer.
     */
    void transferData(int transferNumber, long bytesRemaining,
                      int bytesLastRead);
    void transferDone(int transferNumber);
}
