/*
 * Runs the breakpoint property sources without a workbench. main registers the adapter factories
 * that plugin.xml lists and builds one stub breakpoint from the first three arguments. It prints
 * the breakpoint's rows through a PropertySheetEntry, then feeds each further "Display name=value"
 * argument to that entry's cell editors and prints again. Registration must come first, because
 * the entry finds the breakpoint's property source through the adapter manager.
 */
package com.bea.workshop.common.debug.example;

import javax.xml.parsers.DocumentBuilderFactory;

import com.bea.workshop.common.debug.stubs.StubBreakpoints;

import org.eclipse.core.internal.runtime.AdapterManager;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.jdt.debug.core.IJavaLineBreakpoint;
import org.eclipse.jdt.debug.core.IJavaMethodBreakpoint;
import org.eclipse.jdt.debug.core.IJavaWatchpoint;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.views.properties.IPropertySheetEntry;
import org.eclipse.ui.views.properties.PropertySheetEntry;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the Eclipse workbench's part: it registers the adapter factories that plugin.xml
 * declares, makes one stand-in breakpoint, and shows and edits it as the Properties view does,
 * through PropertySheetEntry and each entry's own cell editor.
 *
 * Usage: BreakpointPropertiesExample &lt;line|method|watchpoint&gt; &lt;type name&gt;
 * &lt;line number | method name(signature) | field name&gt; ["Display name=value" ...]
 */
public class BreakpointPropertiesExample {

	public static void main(String[] args) throws Exception {
		registerAdapterFactories();
		IBreakpoint breakpoint = createBreakpoint(args[0], args[1], args[2]);
		Display display = new Display();
		// The cell editors need a parent; the view's shell is never opened here.
		Shell shell = new Shell(display);
		PropertySheetEntry root = print(breakpoint);
		if (args.length > 3) {
			for (int i = 3; i < args.length; i++) {
				edit(root, args[i], shell);
			}
			print(breakpoint);
		}
		display.dispose();
	}

	/**
	 * Registers each adapter factory of plugin.xml as Eclipse's extension registry does: for its
	 * adaptable type, under the adapter types that the XML lists (not those of getAdapterList()).
	 */
	public static void registerAdapterFactories() throws Exception {
		// plugin.xml is read from the classpath root, and every factory element in it is
		// registered, however deeply nested.
		NodeList factories = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(BreakpointPropertiesExample.class.getResourceAsStream("/plugin.xml"))
				.getElementsByTagName("factory");
		for (int i = 0; i < factories.getLength(); i++) {
			Element element = (Element) factories.item(i);
			IAdapterFactory factory = (IAdapterFactory) Class.forName(element.getAttribute("class"))
					.getDeclaredConstructor().newInstance();
			NodeList adapters = element.getElementsByTagName("adapter");
			Class<?>[] adapterTypes = new Class<?>[adapters.getLength()];
			for (int j = 0; j < adapterTypes.length; j++) {
				adapterTypes[j] = Class.forName(((Element) adapters.item(j)).getAttribute("type"));
			}
			// The wrapper hands getAdapter to the factory unchanged and only replaces the adapter
			// list, so each type the XML lists is looked up even if the factory's own list omits
			// it.
			AdapterManager.getDefault().registerAdapters(new IAdapterFactory() {
				public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
					return factory.getAdapter(adaptableObject, adapterType);
				}

				public Class<?>[] getAdapterList() {
					return adapterTypes;
				}
			}, Class.forName(element.getAttribute("adaptableType")));
		}
	}

	private static IBreakpoint createBreakpoint(String kind, String typeName, String location) {
		switch (kind) {
		case "line":
			return StubBreakpoints.create(IJavaLineBreakpoint.class, "Enabled", true,
					"TypeName", typeName, "LineNumber", Integer.parseInt(location));
		case "method":
			// run()V is the method run with the signature ()V
			int signature = location.indexOf('(');
			// With no '(' in the location, signature is -1 and substring(0, -1) throws
			// StringIndexOutOfBoundsException.
			return StubBreakpoints.create(IJavaMethodBreakpoint.class, "Enabled", true,
					"TypeName", typeName, "MethodName", location.substring(0, signature),
					"MethodSignature", location.substring(signature));
		case "watchpoint":
			return StubBreakpoints.create(IJavaWatchpoint.class, "Enabled", true,
					"TypeName", typeName, "FieldName", location);
		}
		// Every case returns, so only an unknown kind gets here.
		throw new IllegalArgumentException("The kind must be line, method or watchpoint: " + kind);
	}

	/**
	 * Prints the sheet from a new root entry, as the view shows it.
	 */
	private static PropertySheetEntry print(IBreakpoint breakpoint) {
		// A new root on each call makes the second print read the values from the breakpoint
		// again.
		PropertySheetEntry root = new PropertySheetEntry();
		root.setValues(new Object[] { breakpoint });
		System.out.println();
		for (IPropertySheetEntry entry : root.getChildEntries()) {
			System.out.println(entry.getDisplayName() + ": " + entry.getValueAsString());
		}
		return root;
	}

	/**
	 * Edits one property, given as "Display name=value", through the entry's own cell editor.
	 */
	private static void edit(PropertySheetEntry root, String edit, Shell shell) {
		// The split is at the first '=', so "Suspend policy=Suspend VM" gives name Suspend policy
		// and value Suspend VM; an argument without '=' throws here.
		String name = edit.substring(0, edit.indexOf('='));
		String value = edit.substring(name.length() + 1);
		for (IPropertySheetEntry entry : root.getChildEntries()) {
			if (entry.getDisplayName().equals(name)) {
				// A null editor comes from a descriptor that makes none, such as the plain
				// PropertyDescriptor of Type name.
				CellEditor editor = entry.getEditor(shell);
				if (editor == null) {
					System.out.println(edit + ": read-only");
					return;
				}
				// A combo only takes one of its own item labels, such as true or false; any other
				// editor is taken to be a Text.
				if (editor.getControl() instanceof CCombo) {
					CCombo combo = (CCombo) editor.getControl();
					int index = combo.indexOf(value);
					if (index < 0) {
						System.out.println(edit + ": no such choice");
						return;
					}
					combo.select(index);
				} else {
					((Text) editor.getControl()).setText(value);
				}
				// The entry sets the editor's value on the property source only if the validator
				// accepts it; otherwise its error text holds the validator's message, as for Hit
				// count=abc.
				entry.applyEditorValue();
				System.out.println(edit + ": " + (entry.getErrorText() != null ? entry.getErrorText() : "applied"));
				return;
			}
		}
		System.out.println(edit + ": no such property");
	}
}
