package com.jediterm.terminal.ui.screentextmark;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TextLineTest {
	@Test
	void runsFollowTheWidthOfTheCharBefore() {
		// a narrow char right after a wide one is adjacent; a wide one after a blank column is not
		TextLine line = new TextLine(0);
		line.addChar('中', 0, true);
		line.addChar('a', 2, false);
		line.addChar('文', 4, true);
		assertEquals(2, line.getTcList().size());
		assertEquals(3, line.getTcList().get(0).getEndIndex());
		assertEquals(4, line.getTcList().get(1).getStartIndex());
	}
}
