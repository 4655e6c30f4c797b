/*
 * Checks each breakpoint kind's rows and values through the adapter factory, the way the
 * Properties view asks. adapt fetches the descriptors first and stores the source in fSource,
 * which descriptor and each test then use. Stub breakpoints stand in for workspace ones, so
 * attributes set on them can be read straight back. The later tests cover a debugger's own
 * breakpoint class, logging after a delete, the combo editor through a real PropertySheetEntry,
 * and the plugin.xml and manifest entries of the build output. The SWT tests need a display and
 * dispose their shells in finally.
 */
package com.bea.workshop.common.debug.properties;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.Manifest;

import javax.xml.parsers.DocumentBuilderFactory;

import com.bea.workshop.common.debug.UiPlugin;
import com.bea.workshop.common.debug.example.BreakpointPropertiesExample;
import com.bea.workshop.common.debug.stubs.StubBreakpoints;
import com.bea.workshop.common.ui.widgets.CComboCellEditor;

import org.eclipse.core.resources.IMarker;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.jdt.debug.core.IJavaBreakpoint;
import org.eclipse.jdt.debug.core.IJavaLineBreakpoint;
import org.eclipse.jdt.debug.core.IJavaMethodBreakpoint;
import org.eclipse.jdt.debug.core.IJavaWatchpoint;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySheetEntry;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySource2;
import org.eclipse.ui.views.properties.PropertySheetEntry;
import org.junit.Test;
import org.w3c.dom.Element;

/**
 * Runs the property sources as the Properties view does: through the adapter factory, asking for
 * the descriptors first.
 */
public class BreakpointPropertiesTest {

	/**
	 * Replaced by every call to adapt; descriptor and the property calls of a test act on the last
	 * breakpoint adapted.
	 */
	private IPropertySource2 fSource;

	/**
	 * Adapts the breakpoint and returns the labels of its descriptors, in order.
	 */
	private List<String> adapt(IBreakpoint breakpoint) {
		// The cast assumes the factory's source also implements IPropertySource2.
		fSource = (IPropertySource2) new BreakpointPropertySourceAdapterFactory().getAdapter(breakpoint,
				IPropertySource.class);
		List<String> labels = new ArrayList<String>();
		for (IPropertyDescriptor descriptor : fSource.getPropertyDescriptors()) {
			labels.add(descriptor.getDisplayName());
		}
		return labels;
	}

	/**
	 * Returns null when no descriptor has the label.
	 */
	private IPropertyDescriptor descriptor(String label) {
		for (IPropertyDescriptor descriptor : fSource.getPropertyDescriptors()) {
			if (descriptor.getDisplayName().equals(label)) {
				return descriptor;
			}
		}
		return null;
	}

	@Test
	public void javaLineBreakpoint() throws Exception {
		// Only LineNumber is set, so the condition reads null and every flag false until set.
		IJavaLineBreakpoint breakpoint = StubBreakpoints.create(IJavaLineBreakpoint.class, "LineNumber", 42);
		// The list is compared in order, so a change in descriptor order fails this test.
		assertEquals(Arrays.asList("Condition", "Condition enabled", "Suspend when", "Type name", "Hit count",
				"Suspend policy", "Line number", "Enabled"), adapt(breakpoint));
		// The stub returns the Integer 42 it was given, which equals the boxed 42 here.
		assertEquals(42, fSource.getPropertyValue(LineBreakpointPropertySource.Property.LINE_NUMBER_PROPERTY));

		fSource.setPropertyValue(JavaLineBreakpointPropertySource.Property.CONDITION, "x > 1");
		assertEquals("x > 1", breakpoint.getCondition());
		assertEquals("x > 1", fSource.getPropertyValue(JavaLineBreakpointPropertySource.Property.CONDITION));
		// An empty condition is stored as null on the breakpoint, not as an empty string.
		fSource.setPropertyValue(JavaLineBreakpointPropertySource.Property.CONDITION, "");
		assertNull(breakpoint.getCondition());

		fSource.setPropertyValue(JavaLineBreakpointPropertySource.Property.CONDITION_ENABLED, true);
		assertTrue(breakpoint.isConditionEnabled());
		assertEquals(true, fSource.getPropertyValue(JavaLineBreakpointPropertySource.Property.CONDITION_ENABLED));

		// Suspend when takes its localized labels as values, like the suspend policy.
		fSource.setPropertyValue(JavaLineBreakpointPropertySource.Property.SUSPEND_ON, "Condition is true");
		assertTrue(breakpoint.isConditionSuspendOnTrue());
		assertEquals("Condition is true", fSource.getPropertyValue(JavaLineBreakpointPropertySource.Property.SUSPEND_ON));
		fSource.setPropertyValue(JavaLineBreakpointPropertySource.Property.SUSPEND_ON, "Condition value changes");
		assertFalse(breakpoint.isConditionSuspendOnTrue());
		assertEquals("Condition value changes", fSource.getPropertyValue(JavaLineBreakpointPropertySource.Property.SUSPEND_ON));
	}

	@Test
	public void methodBreakpointHidesLineNumberAndKeepsNameAndSignature() throws Exception {
		IJavaMethodBreakpoint breakpoint = StubBreakpoints.create(IJavaMethodBreakpoint.class, "MethodName", "run",
				"MethodSignature", "()V", "LineNumber", 7);
		List<String> labels = adapt(breakpoint);
		assertFalse(labels.contains("Line number"));
		assertTrue(labels.containsAll(Arrays.asList("Method name", "Method signature", "Suspend on entry",
				"Suspend on exit", "Native only", "Condition", "Enabled")));
		assertEquals("run", fSource.getPropertyValue(JavaMethodBreakpointPropertySource.Property.METHOD_NAME));
		assertEquals("()V", fSource.getPropertyValue(JavaMethodBreakpointPropertySource.Property.METHOD_SIGNATURE));

		// Method name and signature are read-only here: the sets are ignored and the breakpoint
		// keeps run and ()V.
		fSource.setPropertyValue(JavaMethodBreakpointPropertySource.Property.METHOD_NAME, "stop");
		fSource.setPropertyValue(JavaMethodBreakpointPropertySource.Property.METHOD_SIGNATURE, "(I)V");
		assertEquals("run", breakpoint.getMethodName());
		assertEquals("()V", breakpoint.getMethodSignature());

		fSource.setPropertyValue(JavaMethodBreakpointPropertySource.Property.SUSPEND_ON_ENTRY, true);
		fSource.setPropertyValue(JavaMethodBreakpointPropertySource.Property.SUSPEND_ON_EXIT, true);
		fSource.setPropertyValue(JavaMethodBreakpointPropertySource.Property.NATIVE_ONLY, true);
		assertTrue(breakpoint.isEntry());
		assertTrue(breakpoint.isExit());
		assertTrue(breakpoint.isNativeOnly());
	}

	@Test
	public void watchpointHidesLineNumber() throws Exception {
		IJavaWatchpoint watchpoint = StubBreakpoints.create(IJavaWatchpoint.class, "FieldName", "balance");
		List<String> labels = adapt(watchpoint);
		assertFalse(labels.contains("Line number"));
		// The watchpoint's own three rows come first.
		assertEquals(Arrays.asList("Field name", "Field access", "Field modification"), labels.subList(0, 3));
		assertEquals("balance", fSource.getPropertyValue(JavaWatchpointPropertySource.Property.FIELD_NAME));

		fSource.setPropertyValue(JavaWatchpointPropertySource.Property.FIELD_ACCESS, true);
		fSource.setPropertyValue(JavaWatchpointPropertySource.Property.FIELD_MODIFICATION, true);
		assertTrue(watchpoint.isAccess());
		assertTrue(watchpoint.isModification());
	}

	@Test
	public void javaBreakpointTypeNameHitCountAndSuspendPolicy() throws Exception {
		IJavaBreakpoint breakpoint = StubBreakpoints.create(IJavaBreakpoint.class, "TypeName", "com.acme.Account");
		// A plain Java breakpoint shows only its three rows plus Enabled.
		assertEquals(Arrays.asList("Type name", "Hit count", "Suspend policy", "Enabled"), adapt(breakpoint));
		assertEquals("com.acme.Account", fSource.getPropertyValue(JavaBreakpointPropertySource.Property.TYPE_NAME));

		// The hit count was never set, so the stub returns 0, which the source shows as an empty
		// string.
		assertEquals("", fSource.getPropertyValue(JavaBreakpointPropertySource.Property.HIT_COUNT));
		fSource.setPropertyValue(JavaBreakpointPropertySource.Property.HIT_COUNT, "3");
		assertEquals(3, breakpoint.getHitCount());
		assertEquals("3", fSource.getPropertyValue(JavaBreakpointPropertySource.Property.HIT_COUNT));
		fSource.setPropertyValue(JavaBreakpointPropertySource.Property.HIT_COUNT, "");
		assertEquals(0, breakpoint.getHitCount());
		Shell shell = new Shell(Display.getDefault());
		try {
			CellEditor editor = descriptor("Hit count").createPropertyEditor(shell);
			// setValue runs the validator; abc fails the nine-digit check, and the error message
			// comes from the bundle.
			editor.setValue("abc");
			assertFalse(editor.isValueValid());
			assertEquals("Hit count must be a whole number", editor.getErrorMessage());
			editor.setValue("12");
			assertTrue(editor.isValueValid());
		} finally {
			shell.dispose();
		}

		// These are the bundle's two suspend labels, which the source compares against.
		fSource.setPropertyValue(JavaBreakpointPropertySource.Property.SUSPEND_POLICY, "Suspend VM");
		assertEquals(IJavaBreakpoint.SUSPEND_VM, breakpoint.getSuspendPolicy());
		assertEquals("Suspend VM", fSource.getPropertyValue(JavaBreakpointPropertySource.Property.SUSPEND_POLICY));
		fSource.setPropertyValue(JavaBreakpointPropertySource.Property.SUSPEND_POLICY, "Suspend thread");
		assertEquals(IJavaBreakpoint.SUSPEND_THREAD, breakpoint.getSuspendPolicy());
		assertEquals("Suspend thread", fSource.getPropertyValue(JavaBreakpointPropertySource.Property.SUSPEND_POLICY));
	}

	/**
	 * A debugger's own breakpoint class. A subclass that declares no interface of its own still is
	 * an IBreakpoint.
	 */
	private static class DebuggerBreakpoint implements IBreakpoint {

		/**
		 * The only state kept; every other method is empty or returns a fixed value, which is all
		 * the Enabled row needs.
		 */
		private boolean fEnabled;

		public void delete() {
		}

		public IMarker getMarker() {
			return null;
		}

		public void setMarker(IMarker marker) {
		}

		public String getModelIdentifier() {
			return "example";
		}

		public boolean isEnabled() {
			return fEnabled;
		}

		public void setEnabled(boolean enabled) {
			fEnabled = enabled;
		}

		public boolean isRegistered() {
			return false;
		}

		public void setRegistered(boolean registered) {
		}

		public boolean isPersisted() {
			return false;
		}

		public void setPersisted(boolean registered) {
		}

		public <T> T getAdapter(Class<T> adapter) {
			return null;
		}
	}

	@Test
	public void enabledAndDeletedBreakpointIsLogged() throws Exception {
		// This anonymous subclass declares no interfaces itself, yet adapting it still gives the
		// Enabled row.
		IBreakpoint inherited = new DebuggerBreakpoint() {
		};
		assertEquals(Arrays.asList("Enabled"), adapt(inherited));
		// The id is looked up by label, so the test does not depend on the id's type.
		fSource.setPropertyValue(descriptor("Enabled").getId(), true);
		assertTrue(inherited.isEnabled());

		IBreakpoint breakpoint = StubBreakpoints.create(IBreakpoint.class);
		assertEquals(Arrays.asList("Enabled"), adapt(breakpoint));
		Object enabled = descriptor("Enabled").getId();
		fSource.setPropertyValue(enabled, true);
		assertTrue(breakpoint.isEnabled());
		assertEquals(true, fSource.getPropertyValue(enabled));
		fSource.setPropertyValue(enabled, false);
		assertFalse(breakpoint.isEnabled());

		// After delete, each stub method that declares CoreException throws, so the next get and
		// set both fail.
		breakpoint.delete();
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// UiPlugin.log prints to System.err when no plug-in is started, so standard error is
		// captured here and restored in finally.
		System.setErr(new PrintStream(log, true));
		try {
			assertNull(fSource.getPropertyValue(enabled));
			fSource.setPropertyValue(enabled, true);
		} finally {
			System.setErr(err);
		}
		// split with limit -1 keeps trailing empty pieces, so pieces minus one counts the
		// messages: text like "a X b X" gives three pieces and two messages, one from the get and
		// one from the set.
		assertEquals(2, log.toString().split("marker was deleted", -1).length - 1);
	}

	@Test
	public void comboCellEditorAppliesTheItemThroughPropertySheetEntry() throws Exception {
		// The factories go into the global adapter manager, where PropertySheetEntry finds the
		// source.
		BreakpointPropertiesExample.registerAdapterFactories();
		IBreakpoint breakpoint = StubBreakpoints.create(IBreakpoint.class, "Enabled", true);
		Shell shell = new Shell(Display.getDefault());
		try {
			PropertySheetEntry root = new PropertySheetEntry();
			root.setValues(new Object[] { breakpoint });
			// A plain IBreakpoint has one row, Enabled.
			IPropertySheetEntry entry = root.getChildEntries()[0];
			CellEditor editor = entry.getEditor(shell);
			assertTrue(editor instanceof CComboCellEditor);
			CCombo combo = (CCombo) editor.getControl();
			assertArrayEquals(new String[] { "true", "false" }, combo.getItems());
			assertEquals("true", combo.getText());

			// A programmatic select sends no selection event in SWT, so the value is applied by
			// calling applyEditorValue.
			combo.select(1);
			entry.applyEditorValue();
			assertFalse(breakpoint.isEnabled());
			// The child entries are read again to see the value after the apply.
			assertEquals("false", root.getChildEntries()[0].getValueAsString());
		} finally {
			shell.dispose();
		}
	}

	@Test
	public void pluginXmlRegistersTheFactoryAndManifestNamesTheActivator() throws Exception {
		// Reads the built copy under target/classes, so the resources must have been processed
		// first; only the first factory is checked.
		Element factory = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File("target/classes/plugin.xml")).getElementsByTagName("factory").item(0);
		assertEquals(BreakpointPropertySourceAdapterFactory.class, Class.forName(factory.getAttribute("class")));
		assertEquals(IBreakpoint.class, Class.forName(factory.getAttribute("adaptableType")));
		assertEquals(IPropertySource.class,
				Class.forName(((Element) factory.getElementsByTagName("adapter").item(0)).getAttribute("type")));

		// Bundle-Activator must name UiPlugin for the workbench to start it.
		try (InputStream in = new FileInputStream("target/classes/META-INF/MANIFEST.MF")) {
			assertEquals(UiPlugin.class,
					Class.forName(new Manifest(in).getMainAttributes().getValue("Bundle-Activator")));
		}
	}
}
