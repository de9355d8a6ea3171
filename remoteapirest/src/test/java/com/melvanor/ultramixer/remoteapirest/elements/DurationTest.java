/*
 * Checks Duration's carry and borrow arithmetic and its padded string form with worked values.
 * addDuration and subtractDuration take either another Duration or an "mm:ss" or "hh:mm:ss"
 * string, and in these cases the result is normalized to minutes and seconds below 60.
 */
package com.melvanor.ultramixer.remoteapirest.elements;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DurationTest {

	@Test
	public void addDurationCarriesIntoTheLargerUnits() throws InvalidDurationException {
		Duration duration = new Duration(0, 59, 45);
		// 0:59:45 plus 75 s gives 120 s, carried to 1:01:00.
		duration.addDuration("00:75");
		assertEquals("01:01:00", duration.toString());
		// Adding 1 h 130 min gives 2 h 131 min, which carries to 4:11:00.
		duration.addDuration(new Duration(1, 130, 0));
		assertEquals("04:11:00", duration.toString());
	}

	@Test
	public void subtractDurationBorrowsFromTheLargerUnits() throws InvalidDurationException {
		Duration duration = new Duration("00:01:10");
		duration.subtractDuration("00:00:20");
		assertEquals("00:00:50", duration.toString());
		duration = new Duration(1, 0, 0);
		duration.subtractDuration("00:30");
		assertEquals("00:59:30", duration.toString());
		duration.subtractDuration(new Duration(0, 0, 90));
		assertEquals("00:58:00", duration.toString());
		// 58 min minus 70 min borrows an hour, leaving -1 h 48 min instead of failing.
		duration.subtractDuration("00:70:00");
		assertEquals(-1, duration.getHours());
		assertEquals(48, duration.getMinutes());
	}

	@Test
	public void toStringPadsEachField() {
		assertEquals("05:07:09", new Duration(5, 7, 9).toString());
		// Hours are not capped; padding only fills a field up to two digits.
		assertEquals("123:10:00", new Duration(123, 10, 0).toString());
	}

	@Test(expected = InvalidDurationException.class)
	public void aStringInNeitherFormatIsInvalid() throws InvalidDurationException {
		// "1:00" is rejected with InvalidDurationException.
		new Duration().addDuration("1:00");
	}

}
