package seldanex.ui.monitor3.data;

public class HostScanner extends CommandListPanel{
	
	public HostScanner() {

		setDefaultHeight("ip addr");
	}

	// Collects every address that follows an " inet " entry, up to its prefix length.
	@Override
	public void parse() {
		
		// Both lists are cleared first so a rerun does not keep stale addresses.
		Monitor.getOpenListeners().clear();
		Monitor.getCloseListeners().clear();
		
		String mark = " inet ";
		int ci = 0;
		while(DEFAULT_HEIGHT!=null) {
			int index = DEFAULT_HEIGHT.indexOf(mark, ci);
			if(index<0) {
				break;
			}
			int end = index+mark.length();

			// Assumes a slash follows the address; without one, substring throws.
			int index2 = DEFAULT_HEIGHT.indexOf("/", end);
			String address = DEFAULT_HEIGHT.substring(end, index2);
			Monitor.getOpenListeners().add(address);
			Monitor.getCloseListeners().add(address);
			// Resumes just after the marker so each entry is read once.
			ci = end+1;
		}

	}
	
}
