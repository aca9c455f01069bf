/*
 * Runs cat on /etc/system-release then /etc/issue and sets ServerInfo.sysName to the first
 * non-blank line not starting with a backslash, cut before its first backslash; if no line
 * qualifies, sysName keeps its previous value.
 */
package seldanex.ui.monitorpanel.linux;

import seldanex.Console;
import seldanex.AppUtil;
import seldanex.ui.monitorpanel.panel.CommandParser;

public class SystemReleaseParser extends CommandParser {
    public SystemReleaseParser(){
        setCommand("cat /etc/system-release;cat /etc/issue");
    }

    @Override
    public void parse() {
        Console.print("CatSysParser "+result);
        String[] rows = AppUtil.splitLines(result);

        int i=0;
        while(i<rows.length){
            String row=rows[i].trim();
            i++;
            if(row.equals("")){
                continue;
            }
            if(row.startsWith("\\")){
                continue;
            }
            String sys=row;
            // Drop escape sequences such as "\n \l" from /etc/issue
            int index2=row.indexOf("\\");
            if(index2>-1){
                // E.g. "Debian GNU/Linux \n \l" becomes "Debian GNU/Linux".
                sys=sys.substring(0,index2).trim();
            }
            ServerInfo.sysName=sys;
            break;
        }
    }

}
