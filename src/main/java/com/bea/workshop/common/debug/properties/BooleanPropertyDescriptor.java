/*
 * Combo-box property descriptor whose choices are fixed to Boolean.TRUE then Boolean.FALSE.
 */
package com.bea.workshop.common.debug.properties;

/**
 * Convenience class
 */
public class BooleanPropertyDescriptor extends CComboPropertyDescriptor {

	public BooleanPropertyDescriptor(Object id, String displayName) {
		super(id, displayName, new Object[] { Boolean.TRUE, Boolean.FALSE });
	}
}
