package seldanex;

public class RowItem {

	/**
	 * Set to the wall-clock time in milliseconds when the instance is created; the setter can
	 * later replace it with any long.
	 */
	long time = System.currentTimeMillis();
	/**
	 * Both texts start as null, since the constructor assigns
	 * nothing.
	 */
	String firstText;
	String secondText;

	public RowItem() {

	}

	public RowItem(int firstCount, int secondCount, String firstText, String secondText) {
		this.firstCount = firstCount;
		this.secondCount = secondCount;
		this.firstText = firstText;
		this.secondText = secondText;
	}

	/**
	 * @return the firstText
	 */
	public String getFirstText() {
		return firstText;
	}

	/**
	 * @param text the firstText to set
	 */
	public void setFirstText(String text) {
		firstText = text;
	}

	/**
	 * @return the secondText
	 */
	public String getSecondText() {
		return secondText;
	}

	/**
	 * @param text the secondText to set
	 */
	public void setSecondText(String text) {
		secondText = text;
	}

	/**
	 * Plain counters that start at zero; nothing here changes them except their setters.
	 */
	int firstCount;
	int secondCount;

	/**
	 * @return the firstCount
	 */
	public int getFirstCount() {
		return firstCount;
	}

	/**
	 * @param firstCount the firstCount to set
	 */
	public void setFirstCount(int firstCount) {
		this.firstCount = firstCount;
	}

	/**
	 * @return the secondCount
	 */
	public int getSecondCount() {
		return secondCount;
	}

	/**
	 * @param secondCount the secondCount to set
	 */
	public void setSecondCount(int secondCount) {
		this.secondCount = secondCount;
	}

	/**
	 * @return the time
	 */
	public long getTime() {
		return time;
	}

	/**
	 * @param time the time to set
	 */
	public void setTime(long time) {
		this.time = time;
	}
}
