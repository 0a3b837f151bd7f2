// Stands in for uDig's layer factory: a layer for a catalog resource.
package net.refractions.udig.project.internal;

import net.refractions.udig.catalog.IGeoResource;

public class LayerFactory {

	public Layer createLayer(IGeoResource resource) {
		return new Layer(resource);
	}
}
