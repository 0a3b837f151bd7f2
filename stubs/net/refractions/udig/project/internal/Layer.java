// Stands in for a uDig layer: its resource, its style blackboard and its selection filter, whose
// change it reports to its listeners.
package net.refractions.udig.project.internal;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.refractions.udig.catalog.IGeoResource;
import net.refractions.udig.project.ILayer;
import net.refractions.udig.project.ILayerListener;
import net.refractions.udig.project.LayerEvent;

import org.eclipse.core.runtime.IProgressMonitor;
import org.geotools.data.simple.SimpleFeatureSource;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.filter.Filter;

public class Layer implements ILayer {

	private final IGeoResource resource;
	private final java.util.Map<String, Object> styleBlackboard = new HashMap<String, Object>();
	private final List<ILayerListener> listeners = new CopyOnWriteArrayList<ILayerListener>();
	private Filter filter = Filter.EXCLUDE;

	public Layer(IGeoResource resource) {
		this.resource = resource;
	}

	@Override
	public <T> T getResource(Class<T> type, IProgressMonitor monitor) throws IOException {
		return resource.resolve(type, monitor);
	}

	@Override
	public SimpleFeatureType getSchema() {
		try {
			return getResource(SimpleFeatureSource.class, null).getSchema();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public Filter getFilter() {
		return filter;
	}

	/** Sets the selection, as a user's selection in the map does, and tells the listeners. */
	public void setFilter(Filter filter) {
		this.filter = filter;
		for (ILayerListener listener : listeners) {
			listener.refresh(new LayerEvent(this, LayerEvent.EventType.FILTER, filter));
		}
	}

	public void addListener(ILayerListener listener) {
		listeners.add(listener);
	}

	public java.util.Map<String, Object> getStyleBlackboard() {
		return styleBlackboard;
	}
}
