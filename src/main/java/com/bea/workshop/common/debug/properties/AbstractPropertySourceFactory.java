/*
 * Base factory whose getBlockedIds returns one shared empty array, so subclasses hide no
 * descriptor ids.
 */
package com.bea.workshop.common.debug.properties;

/**
 * Convenience class
 */
public abstract class AbstractPropertySourceFactory implements
		IPropertySourceFactory {

	private static final Object[] DEFAULT_BLOCKED_IDS = new Object[0];

	public Object[] getBlockedIds() {
		return DEFAULT_BLOCKED_IDS;
	}

}
