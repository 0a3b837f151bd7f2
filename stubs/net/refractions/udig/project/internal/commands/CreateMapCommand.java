// Stands in for uDig's command that makes a map in a project.
package net.refractions.udig.project.internal.commands;

import java.util.List;

import net.refractions.udig.catalog.IGeoResource;
import net.refractions.udig.project.internal.Map;
import net.refractions.udig.project.internal.Project;

/**
 * This is a plain Runnable with no progress monitor, unlike uDig's commands, whose run takes one.
 */
public class CreateMapCommand implements Runnable {

	private final String name;
	private final List<IGeoResource> resources;
	private final Project project;
	private Map createdMap;

	public CreateMapCommand(String name, List<IGeoResource> resources, Project project) {
		this.name = name;
		this.resources = resources;
		this.project = project;
	}

	@Override
	public void run() {
		Map map = new Map(name);
		for (IGeoResource resource : resources) {
			map.getLayersInternal().add(map.getLayerFactory().createLayer(resource));
		}
		project.getElements().add(map);
		createdMap = map;
	}

	public Map getCreatedMap() {
		return createdMap;
	}
}
