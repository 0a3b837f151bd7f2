// Stands in for uDig's command that opens a map in the map editor: the editor, a renderer, is
// not rebuilt, so the command prints the map that it would show.
package net.refractions.udig.project.ui.commands;

import net.refractions.udig.project.internal.Layer;
import net.refractions.udig.project.internal.Map;

public class OpenProjectElementCommand implements Runnable {

	private final Map map;

	public OpenProjectElementCommand(Map map) {
		this.map = map;
	}

	@Override
	public void run() {
		System.out.println("Map open: " + map.getName());
		for (Layer layer : map.getLayersInternal()) {
			System.out.println("Layer: " + layer.getSchema().getTypeName());
		}
	}
}
