/*
 * Static helpers that wrap a message and optional throwable in a Status tagged with this plugin's
 * id and either write it to the Activator's log or hand it to the workbench StatusManager. Every
 * log variant funnels through createStatus and log(IStatus); debug is logged at INFO.
 */
package edu.renmefen.essence.desktop.mapping.udig.internal;

import edu.renmefen.essence.desktop.mapping.udig.Activator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.statushandlers.StatusManager;

public class UdigMappingLog {
	public static void info(String message) {
		log(IStatus.INFO, 0, message, null);
	}

	public static void debug(String message) {
		info(message);
	}

	// methods to log errors and exceptions
	public static void error(Throwable t) {
		error("Unexpected Exception", t);
	}
	
	public static void showError(Throwable t)
	{
		// The SHOW style asks the StatusManager to display the error; the message is
		// t.getMessage(), which may be null.
		StatusManager.getManager().handle(createStatus(IStatus.ERROR, 0, t.getMessage(), t), StatusManager.SHOW);
	}
	
	public static void showError(String message)
	{
		// Without a style argument the status is handed over with the manager's default handling.
		StatusManager.getManager().handle(createStatus(IStatus.ERROR, 0, message, null));
	}
	
	public static void error(String message, Throwable t) {
		log(IStatus.ERROR, 0, message, t);
	}

	public static void error(String message) {
		error(message, null);
	}

	public static void log(int severity, int code, String message, Throwable exception) {
		log(createStatus(severity, code, message, exception));
	}

	public static void warn(String message) {
		log(IStatus.WARNING, 0, message, null);
	}
	
	public static void log(IStatus status) {
        Activator.getDefault().getLog().log(status);
    }

    private static IStatus createStatus(int severity, int code, String message, Throwable exception) {
        return new Status(severity, "edu.renmefen.essence.desktop.mapping.udig", code, message, exception);
    }
}
