/*
 * Reads and writes three properties of a Java breakpoint, keyed by the Property constants that
 * createDescriptors uses as ids. Values go to the view as strings or localized labels and come
 * back in the same forms. The type name gets a plain PropertyDescriptor, so it has no editor, and
 * setPropertyValue ignores it. A CoreException from the breakpoint is logged, and a failed read
 * gives null.
 */
package com.bea.workshop.common.debug.properties;

import com.bea.workshop.common.debug.UiPlugin;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.debug.core.IJavaBreakpoint;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * Exposes what every Java breakpoint has: its type name (read-only), hit count and suspend policy.
 */
@SuppressWarnings({ "nls" })
public class JavaBreakpointPropertySource extends
		AbstractPropertySource<IJavaBreakpoint> {

	public enum Property {
		TYPE_NAME,
		HIT_COUNT,
		SUSPEND_POLICY
	}

	// These localized labels are also the values of SUSPEND_POLICY.
	private static final String SUSPEND_THREAD = Messages
			.getString("JavaBreakpointPropertySource.SuspendPolicy.thread");

	private static final String SUSPEND_VM = Messages
			.getString("JavaBreakpointPropertySource.SuspendPolicy.vm");

	protected JavaBreakpointPropertySource(IJavaBreakpoint source) {
		super(source);
	}

	@Override
	protected Object getPropertyValue(Object id, IJavaBreakpoint breakpoint) {
		try {
			// Ids are cast to Property, so only the constants of this enum may be passed.
			switch ((Property)id) {
			case TYPE_NAME:
				return breakpoint.getTypeName();
			case HIT_COUNT:
				// A hit count of 0 or less means none, shown as an empty string.
				int hitCount = breakpoint.getHitCount();
				return hitCount > 0 ? Integer.toString(hitCount) : "";
			case SUSPEND_POLICY:
				// Any policy other than SUSPEND_VM is shown as thread.
				return breakpoint.getSuspendPolicy() == IJavaBreakpoint.SUSPEND_VM ? SUSPEND_VM
						: SUSPEND_THREAD;
			}
		} catch (CoreException e) {
			UiPlugin.log(e);
		}
		return null;
	}

	@Override
	protected void setPropertyValue(Object id, Object value, IJavaBreakpoint breakpoint) {
		try {
			switch ((Property)id) {
			// The value is the validated text: "3" sets 3 and "" sets 0.
			case HIT_COUNT:
				// an empty hit count clears it
				breakpoint.setHitCount(!"".equals(value) ? Integer.parseInt((String) value) : 0);
				break;
			case SUSPEND_POLICY:
				// Only the exact VM label selects SUSPEND_VM; any other value sets thread.
				breakpoint.setSuspendPolicy(value.equals(SUSPEND_VM) ? IJavaBreakpoint.SUSPEND_VM
						: IJavaBreakpoint.SUSPEND_THREAD);
				break;
			}
		} catch (CoreException e) {
			UiPlugin.log(e);
		}
	}

	@Override
	protected IPropertyDescriptor[] createDescriptors() {
		PropertyDescriptor typeName = new PropertyDescriptor(Property.TYPE_NAME,
				Messages.getString("JavaBreakpointPropertySource.TypeName"));

		// The validator takes at most nine digits, so the largest count, 999999999, stays below
		// Integer.MAX_VALUE and parseInt cannot overflow; the empty string passes too.
		TextPropertyDescriptor hitCount = new TextPropertyDescriptor(Property.HIT_COUNT,
				Messages.getString("JavaBreakpointPropertySource.HitCount"));
		// The view applies no text that the validator refuses.
		hitCount.setValidator(value -> ((String) value).matches("\\d{0,9}") ? null
				: Messages.getString("JavaBreakpointPropertySource.HitCountInvalid"));

		// The items are the same label strings that getPropertyValue returns, so the current
		// policy matches an item.
		PropertyDescriptor suspendPolicy = new CComboPropertyDescriptor(Property.SUSPEND_POLICY,
				Messages.getString("JavaBreakpointPropertySource.SuspendPolicy"),
				new Object[] { SUSPEND_THREAD, SUSPEND_VM });

		return new IPropertyDescriptor[] { typeName, hitCount, suspendPolicy };
	}
}
