package textcompare;

/**
 * A unit of text that can be compared with another: its text and its distance to another unit,
 * from 0 (equal) to 1 (unrelated).
 */
public abstract class TextUnit {

	public abstract String text();

	public abstract double distance(TextUnit otherUnit);
}
