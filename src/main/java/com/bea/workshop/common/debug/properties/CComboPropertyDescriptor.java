/*
 * Property descriptor whose editor is a combo cell editor offering a fixed list of items given at
 * construction.
 */
package com.bea.workshop.common.debug.properties;

import com.bea.workshop.common.ui.widgets.CComboCellEditor;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class CComboPropertyDescriptor extends PropertyDescriptor {

	private Object[] fItems;

	public CComboPropertyDescriptor(Object id, String displayName,
			Object[] items) {
		super(id, displayName);
		fItems = items;
	}

	@Override
	public CellEditor createPropertyEditor(Composite parent) {
		// A new editor is made for each request, each one reusing the same stored items array.
		return new CComboCellEditor(parent, fItems);
	}

}
