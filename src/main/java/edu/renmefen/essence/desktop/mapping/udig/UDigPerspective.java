/*
 * Sets the opening window layout of the uDig mapping perspective, with the project explorer as a
 * fast view and the layer manager and map parts split around the editor area.
 */
package edu.renmefen.essence.desktop.mapping.udig;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class UDigPerspective implements IPerspectiveFactory {

	public static final String PERSPECTIVE_ID = "edu.renmefen.essence.desktop.mapping.udig.UDigPerspective";
	private static final String PROJECTS = "net.refractions.udig.project.ui.projectExplorer";
	private static final String LAYERS = "net.refractions.udig.project.ui.layerManager";
	private static final String MAPEDITOR = "net.refractions.udig.project.ui.internal.MapEditor";

	@Override
	public void createInitialLayout(IPageLayout layout) {
		layout.addFastView(PROJECTS );
		// The split ratio goes to the left-hand part, so the layer manager takes 30% of the editor
		// area's width. In the next call the editor area keeps 70%, which leaves the map part the
		// right 30%.
		layout.addView(LAYERS, IPageLayout.LEFT, 0.3f, IPageLayout.ID_EDITOR_AREA);
		layout.addView(MAPEDITOR, IPageLayout.RIGHT, 0.7f, IPageLayout.ID_EDITOR_AREA);
	}

}
