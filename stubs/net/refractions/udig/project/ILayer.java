// Stands in for uDig's layer interface: the layer's data, schema and selection filter.
package net.refractions.udig.project;

import java.io.IOException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.filter.Filter;

public interface ILayer {

	<T> T getResource(Class<T> type, IProgressMonitor monitor) throws IOException;

	SimpleFeatureType getSchema();

	Filter getFilter();
}
