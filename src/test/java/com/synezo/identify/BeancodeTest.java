/*
 * Checks without a database that DateConversor gives today's date as a yyyyMMdd integer and string
 * and rejects values that are not eight digits. It also checks that Beancode equality, hashing,
 * toString and reset behave like a value whose key holds bean, depvalues and name.
 */
package com.synezo.identify;

import static org.junit.Assert.*;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;

/**
 * The rules that need no database: DateConversor, and Beancode as a value.
 */
public class BeancodeTest {

	@Test
	public void dateConversorGivesTodayAndChecksEightDigits() throws Exception {
		DateConversor dc = new DateConversor();
		String today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
		assertEquals(Integer.parseInt(today), dc.getCurrentIntDate());
		assertEquals(today, dc.fromIntToString(dc.getCurrentIntDate()));
		// 2026121 has seven digits and 202612171 has nine, so both must be rejected.
		assertThrows(IntDateFormatException.class, () -> dc.fromIntToString(2026121));
		assertThrows(IntDateFormatException.class, () -> dc.fromIntToString(202612171));
	}

	@Test
	public void equalsIgnoresVersionAndHashCodeUsesTheKey() {
		// The version set below is ignored by equals. The pattern counts for equals but not for
		// hashCode, and a null pattern on either side makes the pair unequal in both directions.
		Beancode a = Example.row("Invoice", "code", "null", "1", "{c}");
		Beancode b = Example.row("Invoice", "code", "null", "1", "{c}");
		b.setVersion(3);
		assertEquals(a, b);
		assertEquals(a.hashCode(), b.hashCode());
		b.setPattern("F{c}");
		assertNotEquals(a, b);
		assertEquals(a.hashCode(), b.hashCode());
		b.setPattern(null);
		assertNotEquals(a, b);
		assertNotEquals(b, a);
		b.setPattern("{c}");
		b.setName("date");
		assertNotEquals(a, b);
		assertNotEquals(a.hashCode(), b.hashCode());
		assertTrue(a.toString(), a.toString().contains("    bean                 : Invoice\n"));
	}

	@Test
	public void resetClearsThePKeyFetchedEarlier() {
		// reset must clear the very PKey object fetched before it rather than swap in a new one,
		// while the version stays at 2.
		Beancode a = Example.row("Invoice", "code", "null", "1", "{c}");
		a.setVersion(2);
		BaseBeancode.PKey id = a.getid();
		a.reset();
		assertNull(id.getBean());
		assertNull(id.getDepvalues());
		assertNull(id.getName());
		assertEquals(new Beancode(), a);
		assertEquals(2, a.getVersion());
	}
}
