package com.bea.workshop.common.debug.properties;

import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Helper factory interface used in conjunction with
 * {@link AggregatePropertySourceAdapterFactory}
 * 
 */
public interface IPropertySourceFactory {

	/**
	 * Receives the adapted object; implementations cast it to the type they are registered under.
	 */
	IPropertySource createPropertySource(Object object);

	/**
	 * @return Array of property descriptor IDs that should not be represented
	 *         (e.g. if redundant for a given type).
	 */
	Object[] getBlockedIds();

}
