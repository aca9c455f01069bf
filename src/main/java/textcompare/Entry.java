package textcompare;

public final class Entry {

	private Entry() {
	}

	/**
	 * A word: its form and its kind; word units compare the kind before
	 * their similarity.
	 */
	public record Word(String form, String kind) {
	}
}
