/*
 * Runs the uDig mapping contribution outside the desktop. main builds a core MappingModel from the
 * two arguments and hands it to the contribution. Inside the display's realm it then builds a
 * shell holding the contribution's configuration and layers panels and a Launch Map button. The
 * perspective's layout calls go to a logging proxy, so they are printed instead of arranging a
 * workbench page. The event loop runs until the shell is closed, and the display is disposed only
 * after the realm's runnable returns.
 */
package edu.renmefen.essence.desktop.mapping.udig.example;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.databinding.swt.DisplayRealm;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPageLayout;

import edu.renmefen.essence.desktop.core.mapping.MappingModel;
import edu.renmefen.essence.desktop.mapping.udig.UDigPerspective;
import edu.renmefen.essence.desktop.mapping.udig.UdigMappingUIContribution;

/**
 * Does the hosts' part, and no more: the desktop core's settings window and map launch, and the
 * workbench's opening of the perspective. Arguments: a .dbf file and its data column.
 */
public class UdigMappingExample {

	public static void main(String[] args) {
		MappingModel core = new MappingModel();
		// The desktop keeps the .dbf's whole path, as the file dialog gives it.
		core.setDbfFilename(new File(args[0]).getAbsolutePath());
		core.setDbfColumn(args[1]);
		UdigMappingUIContribution contribution = new UdigMappingUIContribution();
		contribution.setCoreMappingModel(core);

		Display display = new Display();
		// The realm is the default only while this runnable runs, so widget creation and the event
		// loop both stay inside it.
		Realm.runWithDefault(DisplayRealm.getRealm(display), () -> {
			Shell shell = new Shell(display);
			shell.setText("uDig Mapping");
			shell.setLayout(new GridLayout());
			contribution.createConfigurationUI(shell);
			contribution.createLayersUI(shell);
			Button launch = new Button(shell, SWT.PUSH);
			launch.setText("Launch Map");
			// The result of launchMap is only printed, so a failed launch shows as "launchMap:
			// false" and nothing more.
			launch.addListener(SWT.Selection,
					event -> System.out.println("launchMap: " + contribution.launchMap(new NullProgressMonitor())));

			// A dynamic proxy takes the place of the workbench page layout: each call the
			// perspective makes is printed with its arguments and returns null.
			IPageLayout layout = (IPageLayout) Proxy.newProxyInstance(IPageLayout.class.getClassLoader(),
					new Class<?>[] { IPageLayout.class }, (proxy, method, arguments) -> {
						System.out.println("perspective: " + method.getName() + Arrays.toString(arguments));
						return null;
					});
			new UDigPerspective().createInitialLayout(layout);

			shell.pack();
			shell.open();
			// Standard SWT loop: it sleeps only when no event was dispatched and ends once the
			// user's close disposes the shell.
			while (!shell.isDisposed()) {
				if (!display.readAndDispatch()) {
					display.sleep();
				}
			}
		});
		// Runs after runWithDefault returns, which happens only once the shell is gone.
		display.dispose();
	}
}
