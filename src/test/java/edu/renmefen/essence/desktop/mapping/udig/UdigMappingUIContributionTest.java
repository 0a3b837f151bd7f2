/*
 * Drives the contribution's SWT panels on a real display. The configuration group's label,
 * read-only box and Browse button are found by their child index. The native file dialog that
 * Browse opens is answered by key events posted from a timer, so the test needs a desktop session
 * and the dialog's keyboard shortcuts. The layers panel is checked for its fixed message.
 */
package edu.renmefen.essence.desktop.mapping.udig;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.jface.databinding.swt.DisplayRealm;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import edu.renmefen.essence.desktop.core.mapping.MappingModel;

public class UdigMappingUIContributionTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void boxShowsTheDbfNameAndBrowseSetsTheChosenPath() throws Exception {
		File first = TestDbf.write(folder.getRoot(), "regions.dbf");
		File second = TestDbf.write(folder.newFolder(), "towns.dbf");
		MappingModel core = new MappingModel();
		core.setDbfFilename(first.getPath());
		UdigMappingUIContribution contribution = new UdigMappingUIContribution();
		contribution.setCoreMappingModel(core);
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		Realm.runWithDefault(DisplayRealm.getRealm(display), () -> contribution.createConfigurationUI(shell));
		shell.open();
		// Child order matters: the label at 0, the box at 1 and the button at 2 of the shell's
		// first child. Any reordering breaks these casts.
		Composite group = (Composite) shell.getChildren()[0];
		Text box = (Text) group.getChildren()[1];
		Button browse = (Button) group.getChildren()[2];
		assertEquals("uDig Map File:", ((Label) group.getChildren()[0]).getText());
		// The box shows only the file name, regions.dbf, while both models hold the whole path.
		assertEquals("regions.dbf", box.getText());
		assertEquals(SWT.READ_ONLY, box.getStyle() & SWT.READ_ONLY);
		assertEquals("Browse", browse.getText());

		// The dialog blocks inside notifyListeners, so Escape is queued with timerExec beforehand,
		// giving the dialog 2000 ms to open. Cancelling must leave the path unchanged in both the
		// contribution's model and the core.
		display.timerExec(2000, () -> type(display, SWT.ESC));
		browse.notifyListeners(SWT.Selection, new Event());
		assertEquals(first.getPath(), contribution.getModel().getDbfFilename());
		assertEquals(first.getPath(), core.getDbfFilename());

		display.timerExec(2000, () -> {
			// Ctrl+L opens the dialog's location box, where the path is typed.
			press(display, SWT.KeyDown, SWT.CTRL);
			type(display, 'l');
			press(display, SWT.KeyUp, SWT.CTRL);
			// Typing the second file's full path and then Return accepts it, after which both
			// models must hold exactly that path.
			type(display, (second.getPath() + SWT.CR).toCharArray());
		});
		browse.notifyListeners(SWT.Selection, new Event());
		assertEquals(second.getPath(), contribution.getModel().getDbfFilename());
		assertEquals(second.getPath(), core.getDbfFilename());
		shell.dispose();
	}

	@Test
	public void layersPanelSaysThereIsNoLayerSupport() {
		Shell shell = new Shell(Display.getDefault());
		new UdigMappingUIContribution().createLayersUI(shell);
		assertEquals("No layer configuration support provided.", ((Label) shell.getChildren()[0]).getText());
		shell.dispose();
	}

	/** Types into the open file dialog, as a user does. */
	private static void type(Display display, char... keys) {
		// Each key is posted as a press followed by a release.
		for (char key : keys) {
			press(display, SWT.KeyDown, key);
			press(display, SWT.KeyUp, key);
		}
	}

	private static void press(Display display, int type, int keyCode) {
		Event event = new Event();
		event.type = type;
		event.keyCode = keyCode;
		// For plain characters and for SWT.ESC and SWT.CR, the key code is also the character, so
		// one value fills both fields.
		event.character = (char) keyCode;
		// Display.post hands the event to the operating system as if it were typed, so it reaches
		// whatever window has focus, here the file dialog.
		display.post(event);
	}
}
