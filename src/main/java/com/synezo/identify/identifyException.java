package com.synezo.identify;

/**
 * Identify Exception
 *
 */
public class identifyException extends Exception {

	private static final long serialVersionUID = 7861511387194691211L;

	/**
	* Creates a new instance of identifyException
	*/
	public identifyException() {
	}

	/**
	* Constructs an instance of identifyException with the specified detail message.
	* @param e the detail message.
	*/
	public identifyException(String e) {
	// Only a message is stored, and no cause is chained. Callers append the original exception's
	// toString to the message.
	super(e);
	}

}
