package com.bea.workshop.common.debug.properties;

import com.bea.workshop.common.debug.UiPlugin;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.ILineBreakpoint;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/***************************************
 * Property source for line breakpoints.
 * 
 */
public class LineBreakpointPropertySource extends AbstractPropertySource<ILineBreakpoint>
{
    /***************************************
     * Properties for a breakpoint
     */
    public enum Property
    {
        LINE_NUMBER_PROPERTY,
        /**
         * The offsets are answered by getPropertyValue but are not listed in createDescriptors.
         * Only callers that pass these ids directly can read them.
         */
        START_OFFSET_PROPERTY,
        END_OFFSET_PROPERTY
    }

    /***************************************
     * Initializes the source.
     * 
     * @param breakpoint The source, which is the underlying breakpoint
     */
    protected LineBreakpointPropertySource(ILineBreakpoint breakpoint)
    {
        super(breakpoint);
    }

    /***************************************
     * Creates the property descriptors; only the line number is shown.
     * 
     * @return The property descriptors
     */
    @Override
    protected IPropertyDescriptor[] createDescriptors()
    {
        // A plain PropertyDescriptor has no cell editor, which matches the empty setter: the line
        // number is display-only.
        PropertyDescriptor lineDescriptor =
            new PropertyDescriptor(Property.LINE_NUMBER_PROPERTY,
                                   Messages.getString("LineBreakpointPropertySource.LineNumber"));

        return new IPropertyDescriptor[] { lineDescriptor };
    }

    /***************************************
     * Get a property value.
     * 
     * @param id The ID of the property to get
     * @param breakpoint The line breakpoint
     * @return The value of the property
     */
    @Override
    protected Object getPropertyValue(Object id, ILineBreakpoint breakpoint)
    {
        try
        {
            // Ids must be Property constants. Any other type throws ClassCastException, and null
            // throws NullPointerException.
            switch((Property)id)
            {
                case LINE_NUMBER_PROPERTY:
                    return breakpoint.getLineNumber();

                case START_OFFSET_PROPERTY:
                    return breakpoint.getCharStart();

                case END_OFFSET_PROPERTY:
                    return breakpoint.getCharEnd();

                default:
                    return null;
            }
        }
        catch(CoreException e)
        {
            // A failed read is logged and null is returned, so the property sheet shows a blank
            // value instead of failing.
            UiPlugin.log(e);
            return null;
        }
    }

    /***************************************
     * Line breakpoint properties are read-only.
     */
    @Override
    protected void setPropertyValue(Object id,
                                    Object value,
                                    ILineBreakpoint source)
    {
    }
}
