// Stands in for uDig's service factory: it makes a service for the file URL of a .dbf file.
package net.refractions.udig.catalog;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class IServiceFactory {

	public List<IService> createService(URL url) {
		List<IService> services = new ArrayList<IService>();
		// Only a file URL whose path ends in .dbf gives a service here. uDig's own factory instead
		// asks each registered service extension that can handle the URL.
		if ("file".equals(url.getProtocol()) && url.getPath().toLowerCase().endsWith(".dbf")) {
			services.add(new IService(url, new IGeoResource(new File(url.getPath()))));
		}
		return services;
	}
}
