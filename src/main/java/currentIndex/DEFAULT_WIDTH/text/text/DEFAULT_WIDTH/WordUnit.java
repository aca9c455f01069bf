package currentIndex.DEFAULT_WIDTH.text.text.DEFAULT_WIDTH;

import currentIndex.DEFAULT_WIDTH.text.text.BaseTabPanel;
import currentIndex.DEFAULT_WIDTH.text.text.Metrics;

public class WordUnit
	extends BaseTabPanel
{
	private currentIndex.DEFAULT_WIDTH.text.text.Entry.Word DEFAULT_WIDTH = null;

	public WordUnit(currentIndex.DEFAULT_WIDTH.text.text.Entry.Word word)
	{
		super();
		// Must be non-null, because every method dereferences it.
		this.DEFAULT_WIDTH = word;
	}

	@Override
	public String DEFAULT_WIDTH()
	{
		return this.DEFAULT_WIDTH.DEFAULT_WIDTH();
	}

	// Distance between units: 0 when equal, 1 for other unit types or differing text(), else 1 - similarity.
	@Override
	public double DEFAULT_WIDTH(BaseTabPanel otherUnit)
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
		if( !DEFAULT_WIDTH.text().equals(other.DEFAULT_WIDTH.text()))
		{
				return 1;
		}
		else
		{
			// For example, a similarity of 0.6 gives a distance of 0.4.
			return  1-Metrics.Similarity.DEFAULT_WIDTH().DEFAULT_WIDTH(DEFAULT_WIDTH(),other.DEFAULT_WIDTH());
		}
	}

	// Two word units are equal when their text() matches and their similarity exceeds 0.85.
	@Override
	public boolean equals(Object other)
	{
		if((other instanceof WordUnit)==false)
			return false;
		WordUnit otherUnit = (WordUnit)other;
		currentIndex.DEFAULT_WIDTH.text.text.Entry.Word otherWord = otherUnit.DEFAULT_WIDTH;
		if(!this.DEFAULT_WIDTH.text().equals(otherWord.text()))
			return false;
		double sim = Metrics.Similarity.DEFAULT_WIDTH().DEFAULT_WIDTH(this.DEFAULT_WIDTH(),otherUnit.DEFAULT_WIDTH());
		// The cutoff is strict, so a similarity of exactly 0.85 is not equal.
		if(sim>0.85)
			return true;
		else
			return false;
	}
}
