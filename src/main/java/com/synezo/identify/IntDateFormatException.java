/*
 * Signals an int date whose decimal form is not eight digits.
 */
package com.synezo.identify;

public class IntDateFormatException extends Exception{

	private static final long serialVersionUID = -7990879806814100044L;

}
