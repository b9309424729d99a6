/*
 * Runs IdentifyManager_Plain and BeancodesHome_Plain against the database configured for
 * HibernateUtil. Each test saves template rows with store, calls the code under test with or
 * without a transaction of its own, then reads the committed counter with counter to see what was
 * kept. assertFails checks the message of an identifyException and always rolls back whatever
 * session the failing call left on the thread.
 */
package com.synezo.identify;

import static org.junit.Assert.*;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

import utils.hibernate.HibernateUtil;

/**
 * The jobs of IdentifyManager_Plain and BeancodesHome_Plain on the shipped in-memory database.
 * The database lives for the whole run, so each test uses bean names of its own.
 */
public class IdentifyManager_PlainTest {

	/** A domain class with no dependencies */
	public static class Ticket {
	}

	/** A domain class whose dependency has no value */
	public static class Parcel {
		/**
		 * A null value for the dependency owner makes getId fail with "Beancode not found".
		 */
		public String getOwner() {
			return null;
		}
	}

	/**
	 * In yyyyMMdd form, substring(0, 4) is the year and substring(0, 6) is the year and month used
	 * in the expected codes.
	 */
	private static final String TODAY = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
	/**
	 * One shared manager serves every test, including the threads of the concurrency test.
	 */
	private final IdentifyManager_Plain im = IdentifyManager_Plain.singleton();
	private final BeancodesHome_Plain home = new BeancodesHome_Plain();

	/**
	 * The commit also closes the thread's session, so later reads start from the database.
	 */
	private void store(Beancode... rows) throws identifyException {
		HibernateUtil.beginTransaction();
		for (Beancode b : rows)
			home.save(HibernateUtil.getSession(), b);
		HibernateUtil.commitTransaction();
	}

	/**
	 * Loads the row by its composite key in a fresh transaction, so it shows the committed counter
	 * and nothing left in a caller's session.
	 */
	private String counter(String bean, String depvalues, String name) {
		BaseBeancode.PKey id = new BaseBeancode.PKey();
		id.setBean(bean);
		id.setDepvalues(depvalues);
		id.setName(name);
		HibernateUtil.beginTransaction();
		Beancode b = (Beancode) HibernateUtil.getSession().get("com.synezo.identify.Beancode", id);
		HibernateUtil.commitTransaction();
		return b.getCodenumber();
	}

	/**
	 * The rollback in finally closes the session and transaction the failing call left on this
	 * thread, so the next test starts clean. It also ends a transaction the caller began before
	 * the call.
	 */
	private static void assertFails(String message, ThrowingRunnable call) {
		try {
			identifyException e = assertThrows(identifyException.class, call);
			assertTrue(e.getMessage(), e.getMessage().contains(message));
		} finally {
			HibernateUtil.rollbackTransaction();
		}
	}

	@Test
	public void getIdRaisesAndStoresTheCounter() throws Exception {
		store(Example.row("Job1", "code", "null", "0099", "N-{y}-{c}"));
		// 0099 plus one gives 0100, which keeps the four-digit width, and {y} becomes the current
		// year.
		assertEquals("N-" + TODAY.substring(0, 4) + "-0100", im.getId("Job1"));
		assertEquals("0100", counter("Job1", "null", "code"));
		assertEquals("N-" + TODAY.substring(0, 4) + "-0101", im.getId("Job1"));
	}

	@Test(timeout = 10000)
	public void getIdOfMissingNameThrows() {
		assertFails("Error looking for instance", () -> im.getId("NoSuchName"));
	}

	@Test
	public void getIdbyNameRunsInCallersTransaction() throws Exception {
		store(Example.row("Job2", "code", "null", "7", "{c}"));
		HibernateUtil.beginTransaction();
		assertEquals("8", im.getIdbyName(HibernateUtil.getSession(), "Job2"));
		// Rolling back the caller's transaction also undoes the increment, so the stored counter
		// is still 7.
		HibernateUtil.rollbackTransaction();
		assertEquals("7", counter("Job2", "null", "code"));
		HibernateUtil.beginTransaction();
		assertEquals("8", im.getIdbyName(HibernateUtil.getSession(), "Job2"));
		HibernateUtil.commitTransaction();
		assertEquals("8", counter("Job2", "null", "code"));
		HibernateUtil.beginTransaction();
		assertFails("Error looking for instance", () -> im.getIdbyName(HibernateUtil.getSession(), "NoJob2"));
	}

	@Test(timeout = 10000)
	public void getIdOfObjectPicksTheRowOfItsValues() throws Exception {
		store(Example.row("Order", "code", "customer::{y}", "000", "{a}/{c}"),
				Example.row("Ticket", "code", "null", "5", "T{c}"));
		// ACME's first code creates a counter row keyed "ACME::" plus the year. It starts from the
		// template's "000" and keeps three digits, while the template row itself stays at "000".
		assertEquals("A/001", im.getId(new Example.Order("ACME"), "A"));
		assertEquals("A/002", im.getId(new Example.Order("ACME"), "A"));
		// Without a second argument, {a} is empty, and Globex gets a counter of its own.
		assertEquals("/001", im.getId(new Example.Order("Globex")));
		assertEquals("002", counter("Order", "ACME::" + TODAY.substring(0, 4), "code"));
		assertEquals("000", counter("Order", "null", "code"));
		assertEquals("T6", im.getId(new Ticket()));
		assertEquals("6", counter("Ticket", "null", "code"));
		// A customer value of 300 characters makes the call fail with "Error getting id".
		assertFails("Error getting id", () -> im.getId(new Example.Order(String.join("", Collections.nCopies(300, "x")))));
	}

	@Test
	public void getIdOfObjectErrors() throws Exception {
		// Object has no template row.
		assertFails("bean doesn't exists in beancodes table", () -> im.getId(new Object()));
		store(Example.row("Parcel", "code", "owner", "0", "{c}"));
		assertFails("Beancode not found", () -> im.getId(new Parcel()));
	}

	@Test
	public void getDateGivesTodayCodeOrLabel() throws Exception {
		store(Example.row("Job4", "date", "null", "4", "{m}-{c}"));
		HibernateUtil.beginTransaction();
		// With no row for the name and true, today's yyyyMMdd date comes back.
		assertEquals(TODAY, im.getDate(HibernateUtil.getSession(), "NoJob4", true));
		// With false, a pattern holding {m} is reported as YYMM. With true, the counter rises from
		// 4 to 5.
		assertEquals("YYMM", im.getDate(HibernateUtil.getSession(), "Job4", false));
		assertEquals(TODAY.substring(0, 6) + "-5", im.getDate(HibernateUtil.getSession(), "Job4", true));
		HibernateUtil.commitTransaction();
		assertEquals("5", counter("Job4", "null", "date"));
		// By these asserts, "{m}{y}" gives YY and "{d}" gives YYMMDD.
		assertEquals("YY", home.getDateFormat(Example.row("x", "date", "null", "0", "{m}{y}")));
		assertEquals("YYMMDD", home.getDateFormat(Example.row("x", "date", "null", "0", "{d}")));
	}

	@Test
	public void saveUpdatesAndGetDepsReadsNames() throws Exception {
		Beancode b = Example.row("Job5", "code", "null", "999", "{c}");
		store(b, Example.row("Job5b", "code", "null", "0", "{c}"));
		// Storing the same object again updates its row, so getDeps below sees the new depnames.
		b.setDepnames("customer::{y}");
		store(b);
		HibernateUtil.beginTransaction();
		// 999 plus one grows past three digits to 1000.
		assertEquals("1000", home.getCode(HibernateUtil.getSession(), b, null));
		assertArrayEquals(new String[] {"customer", "{y}"}, home.getDeps(HibernateUtil.getSession(), "Job5"));
		// Depnames "null" yield null rather than an empty array.
		assertNull(home.getDeps(HibernateUtil.getSession(), "Job5b"));
		HibernateUtil.commitTransaction();
		assertEquals("1000", counter("Job5", "null", "code"));
		b.setCodenumber("x1");
		// A non-numeric counter "x1" fails. No transaction is begun here, so getSession opens a
		// session that assertFails then closes.
		assertFails("Error getting code", () -> home.getCode(HibernateUtil.getSession(), b, null));
	}

	@Test(timeout = 60000)
	public void concurrentCallsGetDistinctCodes() throws Exception {
		store(Example.row("Job6", "code", "null", "0", "{c}"));
		final Set<String> codes = Collections.synchronizedSet(new HashSet<String>());
		Thread[] threads = new Thread[4];
		for (int t = 0; t < threads.length; t++) {
			// The checked identifyException is wrapped because a Runnable cannot throw it. An
			// exception ends only its own thread, and it shows up below as fewer codes.
			threads[t] = new Thread(() -> {
				try {
					for (int i = 0; i < 5; i++)
						codes.add(im.getId("Job6"));
				} catch (identifyException e) {
					throw new RuntimeException(e);
				}
			});
			threads[t].start();
		}
		for (Thread t : threads)
			t.join();
		// Four threads times five calls give 20 distinct codes, and a counter raised from 0 to 20,
		// which means no increment was lost or repeated.
		assertEquals(20, codes.size());
		assertEquals("20", counter("Job6", "null", "code"));
	}
}
