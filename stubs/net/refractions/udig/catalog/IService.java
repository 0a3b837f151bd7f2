// Stands in for a uDig catalog service: one .dbf file with its one resource.
package net.refractions.udig.catalog;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public class IService {

	private final URL identifier;
	private final IGeoResource resource;

	IService(URL identifier, IGeoResource resource) {
		this.identifier = identifier;
		this.resource = resource;
	}

	public String getTitle() {
		return new File(identifier.getPath()).getName();
	}

	public URL getIdentifier() {
		return identifier;
	}

	/**
	 * The info here holds just the title, while uDig's also carries a description and keywords.
	 */
	public IServiceInfo getInfo(IProgressMonitor monitor) throws IOException {
		return new IServiceInfo(getTitle());
	}

	public List<IGeoResource> resources(IProgressMonitor monitor) throws IOException {
		return Collections.singletonList(resource);
	}
}
