/*
 * A mutable holder for one parameter's start, end, name, id and value, with a plain getter and
 * setter for each and no checks.
 */
package seldanex.ui.quickcmd;

public class CommandParam {

	/**
	 * These fields are package-private, so code in this package can also set them directly.
	 */
	int start;
	int end;
	String name;
	String id;
	String value;

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
