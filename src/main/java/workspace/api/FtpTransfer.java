/*
 * Serializable accessors for an FTP transfer's times, offset, length, size and count.
 */
package workspace.api;

import java.io.Serializable;

public interface FtpTransfer extends Serializable {

    long getStartTime();

    long getEndTime();

    long getDuration();

    long getOffset();

    long getLength();

    long getSize();

    long getCount();

}
