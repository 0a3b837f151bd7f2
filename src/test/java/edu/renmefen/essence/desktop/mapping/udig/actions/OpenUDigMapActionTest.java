/*
 * Exercises opening a uDig map for a .dbf, both through the contribution's launchMap and through
 * OpenUDigMapAction directly, against the current project of uDig's project plug-in. Each case
 * first writes the four-region regions.dbf. printed swaps System.out for a buffer, runs the
 * action, and then waits on the project before the output is read. Maps are found as the last
 * element of the current project, so each case looks at the map it has just opened.
 */
package edu.renmefen.essence.desktop.mapping.udig.actions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.refractions.udig.catalog.IService;
import net.refractions.udig.project.internal.Layer;
import net.refractions.udig.project.internal.Map;
import net.refractions.udig.project.internal.Project;
import net.refractions.udig.project.internal.ProjectPlugin;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.geotools.factory.CommonFactoryFinder;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.opengis.filter.Filter;
import org.opengis.filter.FilterFactory2;

import edu.renmefen.essence.desktop.core.mapping.MappingModel;
import edu.renmefen.essence.desktop.mapping.udig.TestDbf;
import edu.renmefen.essence.desktop.mapping.udig.UdigFeatureListener;
import edu.renmefen.essence.desktop.mapping.udig.UdigLayerModel;
import edu.renmefen.essence.desktop.mapping.udig.UdigMappingModel;
import edu.renmefen.essence.desktop.mapping.udig.UdigMappingUIContribution;

public class OpenUDigMapActionTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File dbf;
	private MappingModel core;

	/**
	 * Before every test: a fresh regions.dbf in the temporary folder, and a core model pointing at
	 * it with VALUE as the data column.
	 */
	@Before
	public void writeDbf() throws Exception {
		dbf = TestDbf.write(folder.getRoot(), "regions.dbf");
		core = new MappingModel();
		core.setDbfFilename(dbf.getPath());
		core.setDbfColumn("VALUE");
	}

	@Test
	public void launchMapOpensAMapWithALayerForTheDbf() {
		UdigMappingUIContribution contribution = new UdigMappingUIContribution();
		contribution.setCoreMappingModel(core);
		// Arrays let the anonymous monitor and the lambda pass results out: work[0] keeps the
		// total given to beginTask, and work[1] sums the worked calls.
		int[] work = new int[2];
		boolean[] launched = new boolean[1];
		String printed = printed(() -> launched[0] = contribution.launchMap(new NullProgressMonitor() {
			@Override
			public void beginTask(String name, int totalWork) {
				work[0] = totalWork;
			}

			@Override
			public void worked(int worked) {
				work[1] += worked;
			}
		}));

		assertTrue(launched[0]);
		// {1, 1} means the launch declares one unit of work and reports it done.
		assertArrayEquals(new int[] { 1, 1 }, work);
		Map map = lastMap();
		// The map is named after the .dbf's file name. Its one layer's type is that name without
		// the extension, so regions.dbf gives regions.
		assertEquals("Map: regions.dbf", map.getName());
		assertEquals(1, map.getLayersInternal().size());
		assertEquals("regions", map.getLayersInternal().get(0).getSchema().getTypeName());
		// The failure message is the whole printed output, so a failed check shows what was
		// printed instead.
		assertTrue(printed, printed.contains("Map open: Map: regions.dbf\nLayer: regions"));

		// With a file that does not exist, the launch must print a "No layer for" message and open
		// no map.
		contribution.getModel().setDbfFilename(new File(folder.getRoot(), "missing.dbf").getPath());
		printed = printed(() -> contribution.launchMap(new NullProgressMonitor()));
		assertTrue(printed, printed.contains("No layer for") && !printed.contains("Map open"));
	}

	@Test
	public void aLayerModelStylesTheLayerAndListensToIt() {
		UdigMappingModel model = new UdigMappingModel();
		model.setCoreMappingModel(core);
		UdigLayerModel layerModel = new UdigLayerModel();
		layerModel.setDataColumn("VALUE");
		layerModel.setLabelColumn("NAME");
		// One range, 0 to 5, in red. The data itself runs from -2 (East) to 7 (South), which the
		// action prints as RANGE: -2.0 MAX: 7.0.
		layerModel.setRanges(new double[][] { { 0, 5 } });
		layerModel.setColors(new Color[] { Color.RED });

		String printed = printed(() -> new OpenUDigMapAction(model, layerModel).run());

		assertTrue(printed, printed.contains("RANGE: -2.0 MAX: 7.0"));
		Layer layer = lastMap().getLayersInternal().get(0);
		assertNotNull(layerModel.getStyle());
		// The layer must hold the very style object the layer model built, on its style blackboard
		// under the SLD style key.
		assertSame(layerModel.getStyle(), layer.getStyleBlackboard().get("net.refractions.udig.style.sld"));
		// A filter that includes every feature makes the listener added by the action print the
		// selected features, North among them.
		assertTrue(printed(() -> layer.setFilter(Filter.INCLUDE)).contains("North"));
	}

	@Test
	public void theListenerPrintsOnlyTheSelectedFeatures() throws Exception {
		// The service for the .dbf's file URL has one resource, which backs a Layer built by hand,
		// so the listener is tested without a map.
		IService service = new OpenUDigMapAction(dbf.getPath(), "VALUE").getServices(List.of(dbf.toURI().toURL())).get(0);
		Layer layer = new Layer(service.resources(null).get(0));
		layer.addListener(new UdigFeatureListener());
		FilterFactory2 ff = CommonFactoryFinder.getFilterFactory2();

		// Selecting NAME = South makes the listener print South's name, its VALUE as 7.0 and its
		// id regions.2, since features are numbered from 1 in file order.
		String printed = printed(() -> layer.setFilter(ff.equals(ff.property("NAME"), ff.literal("South"))));

		assertTrue(printed, printed.contains("South\n7.0\nregions.2"));
		assertFalse(printed, printed.contains("North") || printed.contains("East"));
	}

	@Test
	public void getServicesOpensOnlyTheFirstDbfUrl() throws Exception {
		OpenUDigMapAction action = new OpenUDigMapAction(dbf.getPath(), "VALUE");
		// An empty URL list gives no service, and so does a URL that is not a .dbf.
		assertTrue(action.getServices(new ArrayList<URL>()).isEmpty());
		assertTrue(action.getServices(List.of(new File(folder.getRoot(), "notes.txt").toURI().toURL())).isEmpty());
		File other = TestDbf.write(folder.getRoot(), "towns.dbf");

		// With two .dbf URLs, only the first, regions.dbf, becomes a service.
		List<IService> services = action.getServices(List.of(dbf.toURI().toURL(), other.toURI().toURL()));

		assertEquals(1, services.size());
		assertEquals("regions.dbf", services.get(0).getTitle());
	}

	private static Map lastMap() {
		// Relies on each new map being added at the end of the current project's elements.
		List<Map> maps = project().getElements();
		return maps.get(maps.size() - 1);
	}

	private static Project project() {
		return ProjectPlugin.getPlugin().getProjectRegistry().getCurrentProject();
	}

	/** What the action prints, with the commands it queued in the project, once they have run. */
	private static String printed(Runnable action) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush is on, so every println reaches the buffer at once.
		System.setOut(new PrintStream(printed, true));
		try {
			action.run();
			// The empty synchronous command runs only after the commands the action queued, so
			// their output is in the buffer before it is read.
			project().sendSync(() -> {});
		} finally {
			// Restored in finally, so a failing action does not leave System.out redirected for
			// later tests.
			System.setOut(out);
		}
		return printed.toString();
	}
}
