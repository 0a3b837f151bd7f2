// Stands in for uDig's project registry: it holds the current project.
package net.refractions.udig.project.internal;

public class ProjectRegistry {

	private final Project currentProject = new Project();

	public Project getCurrentProject() {
		return currentProject;
	}
}
