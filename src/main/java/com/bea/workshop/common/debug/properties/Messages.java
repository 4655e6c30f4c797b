/*
 * Looks labels up in one resource bundle, loaded when the class is first used; a missing key gives
 * !key!, so a mistyped key shows in the view instead of throwing.
 */
package com.bea.workshop.common.debug.properties;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Labels of the property sources, read from messages.properties.
 */
public class Messages {

	private static final String BUNDLE_NAME = "com.bea.workshop.common.debug.properties.messages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	/**
	 * @return the label for the key, or !key! when the bundle has none
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
