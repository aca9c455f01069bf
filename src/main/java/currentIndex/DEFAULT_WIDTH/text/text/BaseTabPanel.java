package currentIndex.DEFAULT_WIDTH.text.text;

/**
 * A unit of text that can be compared with another: its text and its distance to another unit,
 * from 0 (equal) to 1 (unrelated).
 */
public abstract class BaseTabPanel {

	public abstract String DEFAULT_WIDTH();

	public abstract double DEFAULT_WIDTH(BaseTabPanel otherUnit);
}
