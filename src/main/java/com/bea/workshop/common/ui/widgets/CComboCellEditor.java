/*
 * Maps between the combo's selection index and the items array. doSetValue selects the index of
 * the value among the items, and doGetValue returns the item at the selected index, or null when
 * none is selected. Choosing an entry applies the value to the editor's listeners and deactivates
 * the editor, while a focus loss goes through CellEditor's own focusLost handling.
 */
package com.bea.workshop.common.ui.widgets;

import java.util.Arrays;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Cell editor offering a fixed list of items in a read-only CCombo, which shows each item's
 * toString(). The editor's value is the selected item object itself.
 */
public class CComboCellEditor extends CellEditor {

	private Object[] fItems;

	private CCombo fCombo;

	public CComboCellEditor(Composite parent, Object[] items) {
		// The items must be set before the control is created, so the control is created here.
		fItems = items;
		create(parent);
	}

	@Override
	protected Control createControl(Composite parent) {
		fCombo = new CCombo(parent, SWT.READ_ONLY);
		fCombo.setFont(parent.getFont());
		for (Object item : fItems) {
			fCombo.add(item.toString());
		}
		// Picking an item applies it at once.
		fCombo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				fireApplyEditorValue();
				deactivate();
			}
		});
		fCombo.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				CComboCellEditor.this.focusLost();
			}
		});
		return fCombo;
	}

	@Override
	protected Object doGetValue() {
		int index = fCombo.getSelectionIndex();
		return index < 0 ? null : fItems[index];
	}

	@Override
	protected void doSetFocus() {
		fCombo.setFocus();
	}

	@Override
	protected void doSetValue(Object value) {
		// Items are matched with equals, so the value must equal one of the given objects, not its
		// display string unless the items are strings.
		fCombo.select(Arrays.asList(fItems).indexOf(value));
	}
}
