package transfer;

import java.io.IOException;
import java.io.InputStream;

/** Reads an input stream on a background thread into a fifo, so reads can time out. */
public class FifoReader
implements Runnable
{
    public FifoReader(InputStream input)
    {
        source = input;
    }

    public void run()
    {
        int c = -1;

        // The fifo keeps one slot empty, so equal indices always mean empty and at most 1023
        // values are buffered.
        while (! closed)
        {
            // Wait for there to be room in the fifo.
            while (writeIndex == readIndex - 1 ||
                   (readIndex == 0 && writeIndex == BUFFER_SIZE - 1))
            {
                try
                {
                    Thread.sleep(250);
                }
                catch(InterruptedException e)
                {
                    // If the stop() method was called, don't keep running.
                    if (closed)
                        return;
                }
            }

            // Wait for data from the source.
            try
            {
                // End of stream or an IOException ends the thread without setting closed, so later
                // reads wait until they time out.
                if ((c = source.read()) == -1)
                    return;
                // The value is stored before writeIndex advances, so the reader never sees a slot
                // that is not yet filled.
                buffer[writeIndex] = c;
            }
            catch (IOException e)
            {
                // The source failed; stop reading.
                return;
            }

            // Advance the write index.
            ++writeIndex;
            if (writeIndex == BUFFER_SIZE)
                writeIndex = 0;
        }
    }

    public boolean hasData()
    {
        if (writeIndex == readIndex)
            return false;
        else
            return true;
    }

    // Returns 24 once stopped; throws if no data arrives within the timeout.
    public int read(long timeout_tenths)
    throws IOException
    {
        if (closed)
            return 24;

        // The reader thread starts on the first read, not in the constructor.
        if (! started)
        {
            thread = new Thread(this);
            thread.start();
            started = true;
        }

        while (! hasData() && ! closed)
        {
            // Each loop pass waits 100 ms, so a timeout of 5 allows about half a second; zero or
            // less fails after the first empty check.
            timeout_tenths -= 1;
            if (timeout_tenths < 0)
                throw new IOException("Timed out");

            // Wait a tenth of second for data to arrive.
            try
            {
                Thread.sleep(100);
            }
            catch(InterruptedException e)
            {
            }
        }

        // When stop() ends the wait with no data, this answers as a stopped reader does.
        if (! hasData())
            return 24;
        int c = buffer[readIndex];
        ++readIndex;
        if (readIndex == BUFFER_SIZE)
            readIndex = 0;

        return c;
    }

    public void stop()
    {
        // The interrupt wakes the thread from its full-fifo sleep so it can see closed; it does
        // not unblock source.read().
        closed = true;

        if (thread != null)
            thread.interrupt();
    }


    // Members.
    private InputStream source;

    private static final int BUFFER_SIZE = 1024;
    private int[] buffer = new int[BUFFER_SIZE];
    private volatile int writeIndex = 0;
    private volatile int readIndex = 0;
    private boolean started = false;
    private volatile boolean closed = false;
    private Thread thread;
}
