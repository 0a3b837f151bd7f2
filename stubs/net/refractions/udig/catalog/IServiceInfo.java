// Stands in for uDig's service info: the service's title.
package net.refractions.udig.catalog;

public class IServiceInfo {

	private final String title;

	IServiceInfo(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
