/*
 * Property source for a Java method breakpoint. The method name and signature are shown, while
 * suspend-on-entry, suspend-on-exit and native-only are Boolean properties passed through to
 * IJavaMethodBreakpoint. Ids are the Property enum constants, and a CoreException from any
 * breakpoint call is logged and swallowed.
 */
package com.bea.workshop.common.debug.properties;

import com.bea.workshop.common.debug.UiPlugin;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.debug.core.IJavaMethodBreakpoint;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class JavaMethodBreakpointPropertySource extends AbstractPropertySource<IJavaMethodBreakpoint> {

    public enum Property {
		METHOD_NAME,
		METHOD_SIGNATURE,
		SUSPEND_ON_ENTRY,
		SUSPEND_ON_EXIT,
		NATIVE_ONLY
    }
	
	protected JavaMethodBreakpointPropertySource(IJavaMethodBreakpoint source) {
		super(source);
	}

	@Override
	protected Object getPropertyValue(Object id,
			IJavaMethodBreakpoint breakpoint) {
	    try {
	        // The id is cast to Property. Every constant has a case, so null is returned only
	        // after a logged CoreException.
	        switch((Property)id) {
	        case METHOD_NAME:
	            return breakpoint.getMethodName();
	        case METHOD_SIGNATURE:
	            return breakpoint.getMethodSignature();
	        case SUSPEND_ON_ENTRY:
	            return breakpoint.isEntry();
	        case SUSPEND_ON_EXIT:
	            return breakpoint.isExit();
	        case NATIVE_ONLY:
	            return breakpoint.isNativeOnly();
	        }
	    } catch (CoreException e) {
	        UiPlugin.log(e);
	    }
	    return null;
	}

	@Override
	protected void setPropertyValue(Object id, Object value,
			IJavaMethodBreakpoint breakpoint) {
	    // method name and signature are read-only
	    try {
	        // METHOD_NAME and METHOD_SIGNATURE have no case here, so a set request for them does
	        // nothing. Boolean values are unboxed and must be non-null.
	        switch((Property)id) {
	        case SUSPEND_ON_ENTRY:
	            breakpoint.setEntry((Boolean)value);
	            break;
	        case SUSPEND_ON_EXIT:
	            breakpoint.setExit((Boolean)value);
	            break;
	        case NATIVE_ONLY:
	            breakpoint.setNativeOnly((Boolean)value);
	            break;
	        }
	    } catch (CoreException e) {
	        UiPlugin.log(e);
	    }
	}

	@Override
	protected IPropertyDescriptor[] createDescriptors() {
		// Plain PropertyDescriptor instances supply no cell editor, so the Properties view shows
		// name and signature without letting them be edited.
		PropertyDescriptor methodName = new PropertyDescriptor(Property.METHOD_NAME,
				Messages.getString("JavaMethodBreakpointPropertySource.PropertyNameMethodName")); //$NON-NLS-1$
		PropertyDescriptor methodSignature = new PropertyDescriptor(Property.METHOD_SIGNATURE,
				Messages.getString("JavaMethodBreakpointPropertySource.PropertyNameMethodSignature")); //$NON-NLS-1$

		// The three flags use BooleanPropertyDescriptor, offering TRUE and FALSE as choices.
		PropertyDescriptor suspendOnEntry = new BooleanPropertyDescriptor(Property.SUSPEND_ON_ENTRY,
				Messages.getString("JavaMethodBreakpointPropertySource.PropertyNameSuspendOnEntry")); //$NON-NLS-1$
		PropertyDescriptor suspendOnExit = new BooleanPropertyDescriptor(Property.SUSPEND_ON_EXIT,
				Messages.getString("JavaMethodBreakpointPropertySource.PropertyNameSuspendOnExit")); //$NON-NLS-1$
		PropertyDescriptor nativeOnly = new BooleanPropertyDescriptor(Property.NATIVE_ONLY,
				Messages.getString("JavaMethodBreakpointPropertySource.PropertyNameNativeOnly")); //$NON-NLS-1$
		
		// The order here is the order in which this source's properties appear in the merged
		// descriptor list.
		return new IPropertyDescriptor[] {
				methodName,
				methodSignature,
				suspendOnEntry,
				suspendOnExit,
				nativeOnly
		};
	}
}
