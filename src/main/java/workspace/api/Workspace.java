/*
 * Serializable aggregate exposing a workspace's connection, accelerator, FTP transfer, session
 * state and component arrays; only binders take a flag for including hidden ones.
 */
package workspace.api;

import java.io.Serializable;

public interface Workspace extends Serializable {

    Connection getConnection();

    Accelerator getAccelerator();

    FtpTransfer getFtp();

    Config[] getConfigs();

    Service[] getServices();

    WorkspaceIterator[] getIterators();

    Tab[] getTabs();

    SessionState getState();

    Binder[] getBinders(boolean includeHidden);
}
