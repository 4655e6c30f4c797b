/*
 * Property source exposing one property of a breakpoint, its enabled flag, read and written
 * through IBreakpoint. A CoreException from either call is logged rather than propagated.
 */
package com.bea.workshop.common.debug.properties;

import com.bea.workshop.common.debug.UiPlugin;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class BreakpointPropertySource extends AbstractPropertySource<IBreakpoint> {
		
	private final static String ENABLED_PROPERTY = "com.bea.workshop.common.debug.properties.enabled"; //$NON-NLS-1$
	
	protected BreakpointPropertySource(IBreakpoint source) {
		super(source);
	}

	@Override
	protected IPropertyDescriptor[] createDescriptors() {
		PropertyDescriptor descriptor = new BooleanPropertyDescriptor(ENABLED_PROPERTY, Messages.getString("BreakpointPropertySource.Enabled")); //$NON-NLS-1$
		return new IPropertyDescriptor[] { descriptor };
	}

	@Override
	protected Object getPropertyValue(Object id, IBreakpoint breakpoint) {
		// Any other id, or a failed read, yields null. A successful read returns an autoboxed
		// Boolean.
		if (id.equals(ENABLED_PROPERTY)) {
			try {
				return breakpoint.isEnabled();
			} catch (CoreException e) {
				UiPlugin.log(e);
			}
		}
		return null;
	}

	@Override
	protected void setPropertyValue(Object id, Object value, IBreakpoint breakpoint) {
		if (id.equals(ENABLED_PROPERTY)) {
			try {
				// The value is cast and unboxed for setEnabled, so it must be a non-null Boolean.
				breakpoint.setEnabled((Boolean)value);
			} catch (CoreException e) {
				UiPlugin.log(e);
			}
		}
		
	}
}
