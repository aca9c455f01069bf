/*
 * Keeps an ordered list of strings in which entries can be appended, removed or moved to the head.
 */
package seldanex;

import java.util.ArrayList;

public class RecentList {
	ArrayList<String> items = new ArrayList<>();
	
 	RecentList() {
	}
	public boolean contains(String entry) {
		return items.contains(entry);
	}

	public int size() {
		return items.size();
	}

	public void moveToFront(String entry) {
		// Removes only the first match, and does nothing if the entry is absent, so an absent
		// entry is simply inserted at index 0.
		items.remove(entry);
		items.add(0, entry);
	}

	public void removeEntry(String entry) {
		items.remove(entry);
	}

	public void addEntry(String entry) {
		items.add(entry);
	}
	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<String> getItems() {
		return items;
	}

	public void setItems(ArrayList<String> list) {
		this.items = list;
	}

}
