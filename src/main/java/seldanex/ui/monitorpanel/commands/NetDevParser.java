/*
 * Turns multi-line interface counter text into a NetDevResult. The constructor stores the text and
 * parses it at once, so getNetdevResult is ready right after construction. Each row with a colon
 * gives a NetInterface named by the text before the colon. The first number after the colon
 * becomes received and the ninth becomes sent, and the interface with the largest sent value
 * becomes the busiest.
 */
package seldanex.ui.monitorpanel.commands;

import java.util.ArrayList;
import java.util.regex.Pattern;

import seldanex.AppUtil;
import seldanex.ui.monitor.NetInterface;

public class NetDevParser {
    public String result;
    /**
     * Each match includes the one non-word character before the digits, so it must be trimmed
     * before parsing.
     */
    Pattern numberPattern = Pattern.compile("[^\\w]\\d+");
    public NetDevResult netdevResult = new NetDevResult();


    public NetDevParser(String result) {
        this.result = result;

        parse();
    }


    public void parse() {

        result = result.trim();
        // The added space gives each first number a non-word character before it, so "eth0:123"
        // becomes "eth0: 123" and matches.
        result = result.replace(":", ": ");


        String rows[] = AppUtil.splitLines(result);
        // Each pass replaces the interface list, so only the second pass's list remains.
        for (int rt = 0; rt < 2; rt++) {
            rows = AppUtil.splitLines(result);

            ArrayList<NetInterface> netInterfaceList = new ArrayList<>();
            this.netdevResult.setInterfaces(netInterfaceList);
            long crev = 0, csnd = 0;

            for (int i = 0; i < rows.length; i++) {
                String rowstr = rows[i].trim();

                NetInterface netInterface = new NetInterface();

                int index = rowstr.indexOf(": ");
                if (index > -1) {
                    String name = rowstr.substring(0, index).trim();
                    netInterface.setName(name);
                    netInterfaceList.add(netInterface);

                    String numRow = rowstr.substring(index);
                    ArrayList<String> ns = AppUtil.findAll(this.numberPattern, numRow);
                    for (int n = 0; n < ns.size(); n++) {
                        String nstr = ns.get(n).trim();
                        if (n == 0) {
                            long rev = Long.parseLong(nstr);
                            netInterface.setReceived(rev);
                            if (rev > crev) {
                                crev = rev;
                            }
                        }
                        // The comparison is strict and starts from zero, so ties keep the earlier
                        // interface and a zero sent value never becomes the busiest.
                        if (n == 8) {
                            long snd = Long.parseLong(nstr);
                            netInterface.setSent(snd);
                            if (snd > csnd) {
                                csnd = snd;

                                this.netdevResult.setBusiestInterface(netInterface);
                            }
                        }
                    }
                }
            }


        }
    }

    public NetDevResult getNetdevResult() {
        return netdevResult;
    }

    public void setNetdevResult(NetDevResult netdevResult) {
        this.netdevResult = netdevResult;
    }
}
