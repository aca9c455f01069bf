/*
 * Fills the monitor's entries with one SessionEntry per distinct command name found in the PATH
 * directories, each with the icon looked up for a plain file; parse reads the shell output left in
 * result.
 */
package seldanex.ui.monitorpanel.commands;

import java.util.HashSet;

import javax.swing.Icon;

import seldanex.AppUtil;
import seldanex.SessionEntry;
import seldanex.ui.monitorpanel.panel.CommandParser;
import seldanex.ui.monitorpanel.panel.FileEntry;

public class PathCommandParser extends CommandParser {
    public String result;

    public PathCommandParser() {
        // grep -v '/' drops the "dir:" headers ls prints for each directory, and grep . drops
        // blank lines.
        setCommand("ls $(echo $PATH | tr ':' ' ') | grep -v '/' | grep . | sort");
    }

    @Override
    public void parse() {
        String rows[];
        // Entries are cleared before the null check, so a missing result leaves the list empty.
        this.monitorData.getEntries().clear();

        if (result == null) {
            return;
        }

        rows = AppUtil.splitLines(result);

        // A name found in two PATH directories is added once.
        HashSet<String> tab = new HashSet<String>();
        for (int i = 0; i < rows.length; i++) {
            String rowstr = rows[i].trim();

            String name = rowstr.trim();
            // skip glob patterns and names already listed
            if (name.contains("*") || tab.contains(name)) {
                continue;
            }

            SessionEntry command = new SessionEntry("", name);
            this.monitorData.getEntries().add(command);
            tab.add(name);

            // The "-" attribute makes this a TYPE_FILE entry before its icon is looked up.
            FileEntry sshFile = new FileEntry(name, name, "-", null);
            Icon ico = AppUtil.getIcon(sshFile);
            command.setIcon(ico);
        }
    }
}
