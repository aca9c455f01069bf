package currentIndex.DEFAULT_WIDTH.text.text;

public final class Entry {

	private Entry() {
	}

	/**
	 * A word: its form DEFAULT_WIDTH() and its kind text(); word units compare the kind before
	 * their similarity.
	 */
	public record Word(String DEFAULT_WIDTH, String text) {
	}
}
