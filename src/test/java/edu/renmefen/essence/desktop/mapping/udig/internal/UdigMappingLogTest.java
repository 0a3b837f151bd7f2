/*
 * Boots an embedded OSGi framework found through ServiceLoader and starts the Eclipse runtime on
 * it. It then starts this plug-in's Activator and the workbench plug-in on empty bundles carrying
 * their symbolic names, so each has a log. Listeners on both logs record every status as bundle,
 * plug-in id, severity and message. The test then checks where each UdigMappingLog call ends up,
 * in call order.
 */
package edu.renmefen.essence.desktop.mapping.udig.internal;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.eclipse.core.internal.runtime.InternalPlatform;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

import edu.renmefen.essence.desktop.mapping.udig.Activator;

public class UdigMappingLogTest {

	private static final String PLUGIN_ID = "edu.renmefen.essence.desktop.mapping.udig";

	@Test
	public void messagesGoToThePluginLogAndShownErrorsToTheWorkbench() throws Exception {
		// FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT empties target/osgi when the framework initialises,
		// so no bundle from an earlier run is already installed at the same location.
		Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(
				Map.of(Constants.FRAMEWORK_STORAGE, "target/osgi", Constants.FRAMEWORK_STORAGE_CLEAN,
						Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT));
		framework.start();
		// Plugin.getLog obtains its log through the running platform, so the runtime is started
		// before either plug-in.
		InternalPlatform.getDefault().start(framework.getBundleContext());
		new Activator().start(start(framework, PLUGIN_ID));
		new WorkbenchPlugin().start(start(framework, "org.eclipse.ui.workbench"));
		List<String> logged = new ArrayList<String>();
		Activator.getDefault().getLog().addLogListener((status, plugin) -> logged.add(describe(status, plugin)));
		WorkbenchPlugin.getDefault().getLog().addLogListener((status, plugin) -> logged.add(describe(status, plugin)));

		UdigMappingLog.info("info");
		UdigMappingLog.debug("debug");
		UdigMappingLog.warn("warn");
		UdigMappingLog.error("error");
		UdigMappingLog.showError("shown");

		// debug is logged at INFO severity, like info. The first four calls go to this plug-in's
		// log, while showError goes to the workbench's log with this plug-in's id kept in its
		// status.
		assertEquals(List.of(PLUGIN_ID + " " + PLUGIN_ID + " " + IStatus.INFO + " info",
				PLUGIN_ID + " " + PLUGIN_ID + " " + IStatus.INFO + " debug",
				PLUGIN_ID + " " + PLUGIN_ID + " " + IStatus.WARNING + " warn",
				PLUGIN_ID + " " + PLUGIN_ID + " " + IStatus.ERROR + " error",
				"org.eclipse.ui.workbench " + PLUGIN_ID + " " + IStatus.ERROR + " shown"), logged);
		framework.stop();
	}

	/** The log's bundle, the status's plug-in id, its severity and message. */
	private static String describe(IStatus status, String bundle) {
		// The listener's second argument is the symbolic name of the log's bundle, so the first
		// word of each entry tells which log received the status.
		return bundle + " " + status.getPlugin() + " " + status.getSeverity() + " " + status.getMessage();
	}

	/** Installs and starts an empty bundle, as OSGi starts a plug-in, and gives its context. */
	private static BundleContext start(Framework framework, String symbolicName) throws Exception {
		// The jar holds only a manifest: OSGi needs no classes to install and start it, and the
		// activator is started by hand rather than through the manifest.
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().putValue(Constants.BUNDLE_MANIFESTVERSION, "2");
		manifest.getMainAttributes().putValue(Constants.BUNDLE_SYMBOLICNAME, symbolicName);
		ByteArrayOutputStream jar = new ByteArrayOutputStream();
		new JarOutputStream(jar, manifest).close();
		// The symbolic name also serves as the install location, and installing at a location
		// already in use gives back the bundle that is already installed.
		Bundle bundle = framework.getBundleContext().installBundle(symbolicName, new ByteArrayInputStream(jar.toByteArray()));
		bundle.start();
		// A bundle has a context only while it is starting or active, so the context is taken
		// after start.
		return bundle.getBundleContext();
	}
}
