package transfer;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import seldanex.Console;

public class CancellableInputStream
extends FilterInputStream
{
    public CancellableInputStream(InputStream input)
    {
        super(input);
    }

    // Read a single value from the input; the timeout is not used.  Reads
    // slower than 600 ms are logged.  Returns 24 once cancelled.
    long lastTime = 0;
    int readCount = 0;
    public int read(long timeout_tenths)
    throws IOException
    {
        if (cancelled)
            return 24;

        // Timing wraps the blocking read() on the underlying stream; cancel() does not interrupt a
        // read already waiting.
        long start = System.currentTimeMillis();
        int value = read();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 600)
            Console.print("yyyyyyyy "+ elapsed);

        return value;
    }

    // Cancel this stream.
    public void cancel()
    {
        // Only calls to read(long) check this flag; read() still reads from the stream.
        cancelled = true;
    }

    private boolean cancelled = false;
}
