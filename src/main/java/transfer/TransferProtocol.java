/*
 * Declares a file-transfer contract over caller-supplied input and output streams, with paired
 * setters and getters for the streams and for raw and text byte arrays. Callers upload one or
 * several files, named by File or String, download into a File, flush and close; each of these may
 * throw IOException.
 */
package transfer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface TransferProtocol
{
    void setOutputStream(OutputStream stream);
    OutputStream getOutputStream();
    void setInputStream(InputStream stream);
    InputStream getInputStream();

    void setRawBytes(byte[] raw);
    byte[] getRawBytes();
    void setTextBytes(byte[] text);
    byte[] getTextBytes();

    // Upload a single file.
    void upload(File file)
    throws IOException;
    void upload(String file)
    throws IOException;

    // Upload some number of files.
    void upload(File[] files)
    throws IOException;
    void upload(String[] file)
    throws IOException;

    void flush()
    throws IOException;

    // Download into a file.
    void download(File file)
    throws IOException;

    void close()
    throws IOException;
}
