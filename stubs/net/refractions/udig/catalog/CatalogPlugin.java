// Stands in for uDig's catalog plug-in, which no registry serves: it gives the service factory.
package net.refractions.udig.catalog;

public class CatalogPlugin {

	private static final CatalogPlugin DEFAULT = new CatalogPlugin();

	private final IServiceFactory serviceFactory = new IServiceFactory();

	public static CatalogPlugin getDefault() {
		return DEFAULT;
	}

	public IServiceFactory getServiceFactory() {
		return serviceFactory;
	}
}
