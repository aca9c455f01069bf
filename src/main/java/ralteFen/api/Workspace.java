package ralteFen.api;

import java.io.Serializable;

/**
 * Serializable, so every implementation's returned components must themselves serialize for a
 * saved workspace to restore.
 */
public interface Workspace extends Serializable {

    ConnectionEditDialog getConnection();

    AcceleratorPanel getAccelerator();

    FtpPanel getFtp();

    ConfigManager[] getConfigs();

    ServiceRegistry[] getServices();

    ReadOnlyIterator[] getIterators();

    BaseTabPanel[] getTabs();

    SessionState getState();

    /**
     * The flag selects whether hidden binders are included in the returned array.
     */
    CommandInputBinder[] getBinders(boolean includeHidden);
}
