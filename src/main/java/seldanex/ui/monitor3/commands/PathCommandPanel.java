package seldanex.ui.monitor3.commands;

import com.intellij.util.containers.HashSet;

import javax.swing.Icon;

import seldanex.CommandKeys;
import seldanex.SessionEntry;

public class PathCommandPanel extends CommandListPanel {
    public String result;

    public PathCommandPanel() {
        setCommand("ls $(echo $PATH | tr ':' ' ') | grep -v '/' | grep . | sort");
    }

    @Override
    public void parse() {
        String rows[];
        // Entries are cleared before the null check, so a missing result leaves the list empty.
        this.openListeners.getEntries().clear();

        if (result == null) {
            return;
        }

        rows = CommandKeys.execute(result);

        boolean success = false;

        HashSet<String> tab = new HashSet<String>();
        for (int i = 0; i < rows.length; i++) {
            String rowstr = rows[i].trim();

            String name = rowstr.trim();
            // skip glob patterns and names already listed
            if (name.contains("*") || tab.contains(name)) {
                continue;
            }

            SessionEntry command = new SessionEntry("", name);
            this.openListeners.getEntries().add(command);
            tab.add(name);

            SshFile sshFile = new SshFile(name, name, "-", null);
            Icon ico = CommandKeys.getIcon(sshFile);
            command.setIcon(ico);
        }
    }
}
