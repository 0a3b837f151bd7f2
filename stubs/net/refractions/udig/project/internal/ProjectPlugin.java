// Stands in for uDig's project plug-in: it gives the project registry.
package net.refractions.udig.project.internal;

public class ProjectPlugin {

	private static final ProjectPlugin PLUGIN = new ProjectPlugin();

	private final ProjectRegistry projectRegistry = new ProjectRegistry();

	public static ProjectPlugin getPlugin() {
		return PLUGIN;
	}

	public ProjectRegistry getProjectRegistry() {
		return projectRegistry;
	}
}
