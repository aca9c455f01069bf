package textcompare;

public final class Metrics {

	private Metrics() {
	}

	/**
	 * Similarity of two strings, from 0 to 1: one minus their edit distance (insert, delete,
	 * replace a character) over the longer length; two empty strings are alike.
	 */
	public static final class Similarity {

		private static final Similarity INSTANCE = new Similarity();

		public static Similarity getInstance() {
			return INSTANCE;
		}

		public double similarity(String a, String b) {
			int longer = Math.max(a.length(), b.length());
			if (longer == 0)
				return 1;
			int[] row = new int[b.length() + 1];
			for (int j = 0; j <= b.length(); j++)
				row[j] = j;
			for (int i = 1; i <= a.length(); i++) {
				int diagonal = row[0];
				row[0] = i;
				for (int j = 1; j <= b.length(); j++) {
					int above = row[j];
					int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
					row[j] = Math.min(Math.min(row[j] + 1, row[j - 1] + 1), diagonal + cost);
					diagonal = above;
				}
			}
			return 1 - (double) row[b.length()] / longer;
		}
	}
}
