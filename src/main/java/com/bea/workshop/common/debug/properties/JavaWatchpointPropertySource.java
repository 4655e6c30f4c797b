package com.bea.workshop.common.debug.properties;

import com.bea.workshop.common.debug.UiPlugin;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.debug.core.IJavaWatchpoint;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Exposes a Java watchpoint's field name and its access and modification flags. Only the two flags
 * can be changed, because setPropertyValue has no FIELD_NAME case.
 */
public class JavaWatchpointPropertySource extends AbstractPropertySource<IJavaWatchpoint>
{
    /***************************************
     * Properties for a {@link IJavaWatchpoint}.
     */
    public enum Property
    {
        FIELD_NAME,
        FIELD_ACCESS,
        FIELD_MODIFICATION
    }

    /***************************************
     * Initializes the source.
     * 
     * @param source The source, which is the underlying Java watchpoint
     */
    protected JavaWatchpointPropertySource(IJavaWatchpoint source)
    {
        super(source);
    }

    /***************************************
     * Get a property value.
     * 
     * @param id The ID of the property to get
     * @param watchpoint The Java watchpoint
     * @return The value of the property
     */
    @Override
    protected Object getPropertyValue(Object id, IJavaWatchpoint watchpoint)
    {
        try
        {
            // Ids must be the Property constants registered in createDescriptors. Any other type
            // throws ClassCastException, and a null id throws NullPointerException at the switch.
            switch((Property)id)
            {
                case FIELD_NAME:
                    return watchpoint.getFieldName();

                case FIELD_ACCESS:
                    // The result is autoboxed to Boolean, the same type setPropertyValue casts
                    // incoming values to.
                    return watchpoint.isAccess();

                case FIELD_MODIFICATION:
                    return watchpoint.isModification();

                default:
                    return null;
            }
        }
        catch(CoreException e)
        {
            // A failed read is logged and shown as an empty value instead of being passed up to
            // the property view.
            UiPlugin.log(e);
            return null;
        }
    }

    /***************************************
     * Sets a property value.
     * 
     * @param id The ID of the property to set
     * @param value The new value of the property
     * @param watchpoint The Java watchpoint
     */
    @Override
    protected void setPropertyValue(Object id, Object value, IJavaWatchpoint watchpoint)
    {
        try
        {
            // FIELD_NAME and any other id fall through without changing the watchpoint.
            switch((Property)id)
            {
                case FIELD_ACCESS:
                    // Unboxing a null value throws NullPointerException, which this catch does not
                    // handle.
                    watchpoint.setAccess((Boolean)value);
                    break;

                case FIELD_MODIFICATION:
                    watchpoint.setModification((Boolean)value);
                    break;
            }
        }
        catch(CoreException e)
        {
            UiPlugin.log(e);
        }
    }

    /***************************************
     * Creates the property descriptors.
     * 
     * @return The property descriptors
     */
    @Override
    protected IPropertyDescriptor[] createDescriptors()
    {
        // A plain PropertyDescriptor has no cell editor, so the property sheet shows the field
        // name as read-only.
        PropertyDescriptor fieldName =
            new PropertyDescriptor(Property.FIELD_NAME,
                                   Messages.getString("JavaWatchpointPropertySource.FieldName"));
        PropertyDescriptor fieldAccess =
            new BooleanPropertyDescriptor(Property.FIELD_ACCESS,
                                          Messages.getString("JavaWatchpointPropertySource.FieldAccess"));
        PropertyDescriptor fieldModification =
            new BooleanPropertyDescriptor(Property.FIELD_MODIFICATION,
                                          Messages.getString("JavaWatchpointPropertySource.FieldModification"));

        return new IPropertyDescriptor[] { fieldName, fieldAccess, fieldModification };
    }
}
