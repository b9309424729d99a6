package com.synezo.identify;

/**
 * Persistent class for entity store: beancodes
 *
 */

public class Beancode extends BaseBeancode { 


// Constructors

	/** default constructor */
	public Beancode() {
	}

}
