/*
 * Stores three template rows and commits them in one transaction, then asks for codes in two ways.
 * getId is called with no transaction open, while getIdbyName and getDate are called inside a
 * transaction begun through HibernateUtil and are passed the thread's session. Each
 * commitTransaction closes that session, so every block starts from a fresh one. Order shows a
 * counter kept per customer and year.
 */
package com.synezo.identify;

import utils.hibernate.HibernateUtil;

/**
 * Plays the caller's part: stores the template rows, then asks identify for codes.
 */
public class Example {

	/**
	 * A domain object whose codes are counted per customer and year
	 */
	public static class Order {
		private String customer;
		public Order(String customer) {
			this.customer = customer;
		}
		/**
		 * The row for Order lists "customer::{y}" as depnames, and the tests expect this value to
		 * appear in the key of the counter row.
		 */
		public String getCustomer() {
			return this.customer;
		}
	}

	/**
	 * depvalues is always the string "null", which is the key under which the tests find the
	 * template row.
	 */
	static Beancode row(String bean, String name, String depnames, String codenumber, String pattern) {
		Beancode b = new Beancode();
		b.setBean(bean);
		b.setDepvalues("null");
		b.setName(name);
		b.setDepnames(depnames);
		b.setCodenumber(codenumber);
		b.setPattern(pattern);
		return b;
	}

	public static void main(String[] args) throws Exception {
		BeancodesHome_Plain home = new BeancodesHome_Plain();
		HibernateUtil.beginTransaction();
		// The width of codenumber carries into the codes, so "0099" leads to four-digit counters
		// like "0100".
		home.save(HibernateUtil.getSession(), row("Invoice", "code", "null", "0099", "INV-{y}-{c}"));
		home.save(HibernateUtil.getSession(), row("Order", "code", "customer::{y}", "000", "{a}/{m}/{c}"));
		home.save(HibernateUtil.getSession(), row("Delivery", "date", "null", "0", "{m}-{c}"));
		HibernateUtil.commitTransaction();

		IdentifyManager_Plain im = IdentifyManager_Plain.singleton();
		System.out.println("getId(\"Invoice\")           : " + im.getId("Invoice"));
		// Called a second time to show the stored counter advancing between calls.
		System.out.println("getId(\"Invoice\")           : " + im.getId("Invoice"));

		HibernateUtil.beginTransaction();
		System.out.println("getIdbyName(\"Invoice\")     : " + im.getIdbyName(HibernateUtil.getSession(), "Invoice"));
		HibernateUtil.commitTransaction();

		// The second argument fills {a} in the pattern.
		System.out.println("getId(Order ACME, \"A\")     : " + im.getId(new Order("ACME"), "A"));
		System.out.println("getId(Order Globex, \"G\")   : " + im.getId(new Order("Globex"), "G"));
		System.out.println("getId(Order ACME, \"A\")     : " + im.getId(new Order("ACME"), "A"));

		HibernateUtil.beginTransaction();
		System.out.println("getDate(\"Delivery\", false) : " + im.getDate(HibernateUtil.getSession(), "Delivery", false));
		// With false, getDate returns the label of the pattern's date parts; with true, it returns
		// a code built from today's date and the raised counter.
		System.out.println("getDate(\"Delivery\", true)  : " + im.getDate(HibernateUtil.getSession(), "Delivery", true));
		System.out.println("getDate(\"Other\", false)    : " + im.getDate(HibernateUtil.getSession(), "Other", false));
		HibernateUtil.commitTransaction();
	}
}
