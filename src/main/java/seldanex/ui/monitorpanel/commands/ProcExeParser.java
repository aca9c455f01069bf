/*
 * Lists every /proc/<pid>/exe link and, for each listing row that names a PID, passes the PID to
 * the monitor's addPid. When the row shows a "->" target, it also puts that executable path in the
 * monitor's path map under the PID. Rows that are not link lines, rows that contain "cannot" and
 * the "self" entry are skipped, and a row whose PID text is not a number is dropped.
 */
package seldanex.ui.monitorpanel.commands;

import seldanex.AppUtil;
import seldanex.ui.monitorpanel.panel.CommandParser;

public class ProcExeParser extends CommandParser {
    public ProcExeParser() {
        setCommand("ls --color=never -l /proc/*/exe");
    }

    @Override
    public void parse() {
        String rows[] = AppUtil.splitLines(result);
        for (int i = 0; i < rows.length; i++) {
            String rowstr = rows[i].trim();

            // e.g. lrwxrwxrwx 1 user user 0 Jun 29 00:36 /proc/1234/exe -> /usr/bin/app
            if (rowstr.contains("/proc/") && !rowstr.contains("cannot") && rowstr.startsWith("lrw")) {
                int i1 = rowstr.indexOf("/proc/") + "/proc/".length();
                int i2 = rowstr.indexOf("/", i1 + 1);
                String pids = rowstr.substring(i1, i2);

                if (pids.equals("self")) {
                    continue;
                }

                String path = null;
                int i3 = rowstr.indexOf("->");
                if (i3 > 0) {
                    // Skipping three characters passes "-> ", so "/proc/1234/exe -> /usr/bin/app"
                    // gives "/usr/bin/app".
                    path = rowstr.substring(i3 + 3);
                }

                try {
                    int pid = Integer.parseInt(pids);
                    if (path != null) {
                        monitorData.getPaths().put(pid, path);
                    }
                    monitorData.addPid(pid);


                } catch (Exception e) {
                }
            }
        }
    }
}
