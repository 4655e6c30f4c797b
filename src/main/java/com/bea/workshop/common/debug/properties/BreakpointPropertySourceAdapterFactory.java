/*
 * Supplies the aggregate adapter factory with six breakpoint property-source factories keyed by
 * breakpoint interface, and declares IBreakpoint as its only adapter type. Each factory casts the
 * object to its key type. The cast holds because the aggregate calls a factory only for a type
 * found on the object's class or interface hierarchy.
 */
package com.bea.workshop.common.debug.properties;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.ILineBreakpoint;
import org.eclipse.jdt.debug.core.IJavaBreakpoint;
import org.eclipse.jdt.debug.core.IJavaLineBreakpoint;
import org.eclipse.jdt.debug.core.IJavaMethodBreakpoint;
import org.eclipse.jdt.debug.core.IJavaWatchpoint;
import org.eclipse.ui.views.properties.IPropertySource;

public class BreakpointPropertySourceAdapterFactory extends
		AggregatePropertySourceAdapterFactory {

	private final static Class[] ADAPTERS = { IBreakpoint.class };

	@Override
	protected Map<Class, IPropertySourceFactory> getFactories() {
		Map<Class, IPropertySourceFactory> map = new HashMap<Class, IPropertySourceFactory>();
		// A new map is built on each call. The aggregate copies it once per factory instance, so
		// in practice this runs only on the first getAdapter.
		map.put(IBreakpoint.class, new AbstractPropertySourceFactory() {
			public IPropertySource createPropertySource(Object object) {
				return new BreakpointPropertySource((IBreakpoint) object);
			}
		});
		map.put(ILineBreakpoint.class, new AbstractPropertySourceFactory() {
			public IPropertySource createPropertySource(Object object) {
				return new LineBreakpointPropertySource((ILineBreakpoint) object);
			}
		});
		map.put(IJavaBreakpoint.class, new AbstractPropertySourceFactory() {
			public IPropertySource createPropertySource(Object object) {
				return new JavaBreakpointPropertySource((IJavaBreakpoint) object);
			}
		});
		map.put(IJavaLineBreakpoint.class, new AbstractPropertySourceFactory() {
			public IPropertySource createPropertySource(Object object) {
				return new JavaLineBreakpointPropertySource(
						(IJavaLineBreakpoint) object);
			}
		});
		// The watchpoint and method-breakpoint factories implement the interface directly so they
		// can block LINE_NUMBER_PROPERTY. For an object that gets either of them, any line-number
		// descriptor from another source is dropped from the merged list.
		map.put(IJavaWatchpoint.class, new IPropertySourceFactory() {
			public IPropertySource createPropertySource(Object object) {
				return new JavaWatchpointPropertySource((IJavaWatchpoint) object);
			}

			public Object[] getBlockedIds() {
				return new Object[] { LineBreakpointPropertySource.Property.LINE_NUMBER_PROPERTY };
			}
		});
		map.put(IJavaMethodBreakpoint.class, new IPropertySourceFactory() {

			public IPropertySource createPropertySource(Object object) {
				return new JavaMethodBreakpointPropertySource(
						(IJavaMethodBreakpoint) object);
			}

			public Object[] getBlockedIds() {
				return new Object[] { LineBreakpointPropertySource.Property.LINE_NUMBER_PROPERTY };
			}
		});

		return map;
	}

	public Class[] getAdapterList() {
		return ADAPTERS;
	}

}
