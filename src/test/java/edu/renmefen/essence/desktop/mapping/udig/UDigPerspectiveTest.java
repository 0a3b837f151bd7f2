/*
 * Checks the perspective in two ways. First, a recording proxy for IPageLayout captures each call
 * that createInitialLayout makes, as the method name plus its arguments, and the list must match
 * exactly and in order. Second, plugin.xml on the classpath must register the class under
 * PERSPECTIVE_ID at the perspectives extension point.
 */
package edu.renmefen.essence.desktop.mapping.udig;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.ui.IPageLayout;
import org.junit.Test;
import org.w3c.dom.Element;

public class UDigPerspectiveTest {

	@Test
	public void layoutAndRegistration() throws Exception {
		List<String> calls = new ArrayList<String>();
		IPageLayout layout = (IPageLayout) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IPageLayout.class }, (proxy, method, args) -> {
					// Arrays.toString gives the bracketed, comma-separated form that the expected
					// strings are written in.
					calls.add(method.getName() + Arrays.toString(args));
					return null;
				});

		new UDigPerspective().createInitialLayout(layout);

		// The layer manager takes the left 0.3 of the editor area and the map editor the right
		// 0.7. Any change of ratio, side or order, or any extra call, fails the test.
		assertEquals(List.of("addFastView[net.refractions.udig.project.ui.projectExplorer]",
				"addView[net.refractions.udig.project.ui.layerManager, " + IPageLayout.LEFT + ", 0.3, " + IPageLayout.ID_EDITOR_AREA + "]",
				"addView[net.refractions.udig.project.ui.internal.MapEditor, " + IPageLayout.RIGHT + ", 0.7, " + IPageLayout.ID_EDITOR_AREA + "]"),
				calls);
		// Only the first perspective element in plugin.xml is checked.
		Element perspective = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(getClass().getResourceAsStream("/plugin.xml")).getElementsByTagName("perspective").item(0);
		assertEquals("org.eclipse.ui.perspectives", ((Element) perspective.getParentNode()).getAttribute("point"));
		assertEquals(UDigPerspective.PERSPECTIVE_ID, perspective.getAttribute("id"));
		assertEquals(UDigPerspective.class.getName(), perspective.getAttribute("class"));
	}
}
