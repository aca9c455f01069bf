/*
 * Runs "ip addr" and refills the monitor's two address lists with the text between each " inet "
 * and the next "/", i.e. the IPv4 address without its prefix length; " inet6 " does not match the
 * mark because of its trailing space.
 */
package seldanex.ui.monitorpanel.data;

import seldanex.ui.Monitor;
import seldanex.ui.monitorpanel.panel.CommandParser;

public class IpAddrParser extends CommandParser{
	
	public IpAddrParser() {

		setCommand("ip addr");
	}

	// Collects every address that follows an " inet " entry, up to its prefix length.
	@Override
	public void parse() {
		
		Monitor.getIpAddresses().clear();
		Monitor.getInetAddresses().clear();
		
		String mark = " inet ";
		int ci = 0;
		while(result!=null) {
			int index = result.indexOf(mark, ci);
			if(index<0) {
				break;
			}
			int end = index+mark.length();

			int index2 = result.indexOf("/", end);
			String address = result.substring(end, index2);
			Monitor.getIpAddresses().add(address);
			Monitor.getInetAddresses().add(address);
			ci = end+1;
		}

	}
	
}
