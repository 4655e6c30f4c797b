/*
 * Property source for a Java line breakpoint's condition: its text, whether it is enabled, and
 * whether to suspend when it is true or when its value changes. Ids are the Property enum
 * constants, and the suspend mode is shown as one of two localized labels. A CoreException from
 * the breakpoint is logged rather than thrown.
 */
package com.bea.workshop.common.debug.properties;

import com.bea.workshop.common.debug.UiPlugin;
import com.bea.workshop.common.ui.widgets.CComboCellEditor;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.debug.core.IJavaLineBreakpoint;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

@SuppressWarnings({ "nls" })
public class JavaLineBreakpointPropertySource extends
		AbstractPropertySource<IJavaLineBreakpoint> {

    public enum Property {
		CONDITION, 
		CONDITION_ENABLED, 
		SUSPEND_ON
    }
	
	// These two labels are both the displayed values and the combo choices. setPropertyValue maps
	// a chosen label back by equals, so the two must stay distinct.
	private static final String CONDITION_SUSPEND_ON_TRUE = Messages
			.getString("JavaLineBreakpointPropertySource.SuspendCondition.true");

	private static final String CONDITION_SUSPEND_ON_CHANGE = Messages
			.getString("JavaLineBreakpointPropertySource.SuspendCondition.change");

	protected JavaLineBreakpointPropertySource(IJavaLineBreakpoint source) {
		super(source);
	}

	@Override
	protected Object getPropertyValue(Object id, IJavaLineBreakpoint breakpoint) {
        try {
            // The id is cast to Property, so only this class's enum ids may reach here. The
            // aggregate routes ids by the descriptors this class created.
            switch ((Property)id) {
            case CONDITION:
                String condition = breakpoint.getCondition();
                // A null condition is shown as an empty string, matching the setter, which stores
                // null for empty input.
                return condition != null ? condition : "";
            case CONDITION_ENABLED:
                return breakpoint.isConditionEnabled();
            case SUSPEND_ON:
                // Example: if isConditionSuspendOnTrue is true this yields
                // CONDITION_SUSPEND_ON_TRUE, and if false it yields CONDITION_SUSPEND_ON_CHANGE.
                return breakpoint.isConditionSuspendOnTrue() ? CONDITION_SUSPEND_ON_TRUE
                        : CONDITION_SUSPEND_ON_CHANGE;
            }
        } catch (CoreException e) {
            UiPlugin.log(e);
        }
		// Reached only after a logged CoreException, since every enum constant returns from the
		// switch.
		return null;
	}

	@Override
	protected void setPropertyValue(Object id, Object value, IJavaLineBreakpoint breakpoint) {
	    
        try {
            switch ((Property)id) {
            case CONDITION: {
                // an empty condition clears it
                breakpoint
                        .setCondition(!"".equals(value) ? ((String) value) : null); //$NON-NLS-1$
                break;
            }
            case CONDITION_ENABLED: {
                breakpoint.setConditionEnabled((Boolean) value);
                break;
            }
            case SUSPEND_ON: {
                // Only a value equal to the on-true label selects suspend-on-true. The on-change
                // label, or any other value, sets it to false.
                breakpoint.setConditionSuspendOnTrue(value
                        .equals(CONDITION_SUSPEND_ON_TRUE));
                break;
            }
            }
        }
        catch (CoreException e) {
            UiPlugin.log(e);
        }
	}

	@Override
	protected IPropertyDescriptor[] createDescriptors() {
		TextPropertyDescriptor descriptor = new TextPropertyDescriptor(
				Property.CONDITION, Messages
						.getString("JavaLineBreakpointPropertySource.Condition"));

		PropertyDescriptor conditionEnabled = new BooleanPropertyDescriptor(
				Property.CONDITION_ENABLED, Messages
						.getString("JavaLineBreakpointPropertySource.ConditionEnabled"));

		// An anonymous descriptor supplies a combo offering the two suspend labels instead of the
		// Boolean choices.
		PropertyDescriptor suspendOn = new PropertyDescriptor(
				Property.SUSPEND_ON, Messages
						.getString("JavaLineBreakpointPropertySource.SuspendOnCondition")) {
			@Override
			public CellEditor createPropertyEditor(Composite parent) {
				return new CComboCellEditor(parent, new Object[] {
						CONDITION_SUSPEND_ON_TRUE, CONDITION_SUSPEND_ON_CHANGE });
			}
		};

		return new IPropertyDescriptor[] { descriptor, conditionEnabled,
				suspendOn };
	}
}
