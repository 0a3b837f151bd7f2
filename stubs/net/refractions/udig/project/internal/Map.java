// Stands in for a uDig map: its name and its layers.
package net.refractions.udig.project.internal;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Map {

	private final String name;
	private final List<Layer> layers = new CopyOnWriteArrayList<Layer>();
	private final LayerFactory layerFactory = new LayerFactory();

	public Map(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public LayerFactory getLayerFactory() {
		return layerFactory;
	}

	public List<Layer> getLayersInternal() {
		return layers;
	}
}
