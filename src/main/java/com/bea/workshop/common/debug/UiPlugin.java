/*
 * start and stop set and clear the static instance that log reads; outside a workbench it stays
 * null, so tests and the example print statuses to standard error.
 */
package com.bea.workshop.common.debug;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in's activator.
 */
public class UiPlugin extends AbstractUIPlugin {

	/**
	 * The shared instance, set while the plug-in is started.
	 */
	private static UiPlugin fPlugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		fPlugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so a log call during shutdown prints instead of using a
		// stopped plug-in's log.
		fPlugin = null;
		super.stop(context);
	}

	/**
	 * Writes the exception's status to the plug-in's log, or to standard error when no workbench
	 * has started the plug-in.
	 */
	public static void log(CoreException e) {
		if (fPlugin != null) {
			fPlugin.getLog().log(e.getStatus());
		} else {
			System.err.println(e.getStatus());
		}
	}
}
