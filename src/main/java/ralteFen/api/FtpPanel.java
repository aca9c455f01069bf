package ralteFen.api;

import java.io.Serializable;

/**
 * Serializable; all values are plain longs.
 */
public interface FtpPanel extends Serializable {

    long getStartTime();

    long getEndTime();

    long getDuration();

    long getOffset();

    long getLength();

    long getSize();

    long getCount();

}
