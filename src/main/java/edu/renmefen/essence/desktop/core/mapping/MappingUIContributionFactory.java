/*
 * Contract the desktop calls on a mapping plug-in: build its settings and layers panels, hold a
 * layer model, and launch the map, reporting success as a boolean.
 */
package edu.renmefen.essence.desktop.core.mapping;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Composite;

/**
 * A mapping contribution: the desktop shows its settings and layers and launches its map.
 */
public interface MappingUIContributionFactory {

	void createConfigurationUI(Composite parent);

	void createLayersUI(Composite parent);

	boolean launchMap(IProgressMonitor monitor);

	void addLayer(LayerModel layer);

	LayerModel getLayerModel();
}
