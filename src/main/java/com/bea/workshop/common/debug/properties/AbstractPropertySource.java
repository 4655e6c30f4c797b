/*
 * Base for property sources that wrap one object of type T. The public IPropertySource2 calls pass
 * the wrapped object to abstract typed getters and setters. Descriptors are built once by
 * createDescriptors and then cached. Reset, set-state and editable-value queries are answered with
 * fixed defaults.
 */
package com.bea.workshop.common.debug.properties;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource2;

public abstract class AbstractPropertySource<T> implements IPropertySource2 {

   private T fSource;

   private IPropertyDescriptor[] fDescriptors;

   protected AbstractPropertySource(T source) {
      fSource = source;
   }

   public Object getPropertyValue(Object id) {
      return getPropertyValue(id, fSource);
   }

   protected abstract Object getPropertyValue(Object id, T source);

   public void setPropertyValue(Object id, Object value) {
      setPropertyValue(id, value, fSource);
   }

   protected abstract void setPropertyValue(Object id, Object value, T source);

   public boolean isPropertySet(Object id) {
      return false;
   }

   public void resetPropertyValue(Object id) {
   }

   public boolean isPropertyResettable(Object id) {
      return false;
   }

   public Object getEditableValue() {
      return null;
   }

   public IPropertyDescriptor[] getPropertyDescriptors() {
      // Descriptors are built on the first request only, and later calls return the same array, so
      // they cannot reflect changes made after that.
      if (fDescriptors == null) {
         fDescriptors = createDescriptors();
      }
      return fDescriptors;
   }

   protected abstract IPropertyDescriptor[] createDescriptors();
}
