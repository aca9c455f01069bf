package textcompare.unit;

import textcompare.TextUnit;
import textcompare.Metrics;

public class WordUnit
	extends TextUnit
{
	private textcompare.Entry.Word word = null;

	public WordUnit(textcompare.Entry.Word word)
	{
		super();
		// Must be non-null, because every method dereferences it.
		this.word = word;
	}

	@Override
	public String text()
	{
		return this.word.form();
	}

	// Distance between units: 0 when equal, 1 for other unit types or differing kind(), else 1 - similarity.
	@Override
	public double distance(TextUnit otherUnit)
	{
		if(!(otherUnit instanceof WordUnit))
		{
			return 1;
		}

		// Similarity above 0.85 makes equals true and snaps the distance to 0, so only the values
		// 0, 1 or 0.15 and above are ever returned.
		if(this.equals(otherUnit))
		{
			return 0;
		}

		WordUnit other = (WordUnit)otherUnit;
		if( !word.kind().equals(other.word.kind()))
		{
				return 1;
		}
		else
		{
			// For example, a similarity of 0.6 gives a distance of 0.4.
			return  1-Metrics.Similarity.getInstance().similarity(text(),other.text());
		}
	}

	// Two word units are equal when their kind() matches and their similarity exceeds 0.85.
	@Override
	public boolean equals(Object other)
	{
		if((other instanceof WordUnit)==false)
			return false;
		WordUnit otherUnit = (WordUnit)other;
		textcompare.Entry.Word otherWord = otherUnit.word;
		if(!this.word.kind().equals(otherWord.kind()))
			return false;
		double sim = Metrics.Similarity.getInstance().similarity(this.text(),otherUnit.text());
		// The cutoff is strict, so a similarity of exactly 0.85 is not equal.
		if(sim>0.85)
			return true;
		else
			return false;
	}
}
