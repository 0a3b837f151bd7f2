/*
 * Prints each layer event to standard output. It then queries the layer's feature source with the
 * layer's current filter and prints every matching feature's attributes, ID, name and properties.
 */
package edu.renmefen.essence.desktop.mapping.udig;

import java.io.IOException;

import net.refractions.udig.project.ILayer;
import net.refractions.udig.project.ILayerListener;
import net.refractions.udig.project.LayerEvent;

import org.geotools.data.FeatureSource;
import org.geotools.data.Query;
import org.geotools.feature.FeatureCollection;
import org.geotools.feature.FeatureIterator;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.filter.Filter;

public class UdigFeatureListener implements ILayerListener {

	@Override
	public void refresh(LayerEvent event) {
		System.out.println(event.getType()+" "+event.getClass());
		// The event source is cast to ILayer and its schema to SimpleFeatureType, so a layer with
		// any other source or schema type throws ClassCastException here.
		ILayer layer = (ILayer) event.getSource();
		SimpleFeatureType schema = (SimpleFeatureType) layer.getSchema();
		String typeName = schema.getTypeName();
		Filter selectedFilter = layer.getFilter();
		
		System.out.println(event.getNewValue());
		
		// Query.ALL_NAMES asks for every attribute of the type and keeps only the features that
		// match the layer's filter.
		Query query = new Query( typeName, selectedFilter, Query.ALL_NAMES );
		
		try {
			FeatureSource<SimpleFeatureType, SimpleFeature> featureSource = (FeatureSource<SimpleFeatureType, SimpleFeature>) layer
					.getResource( FeatureSource.class, null );					
			FeatureCollection<SimpleFeatureType, SimpleFeature> features = featureSource.getFeatures( query );
			FeatureIterator<SimpleFeature> featureIterator = features.features();
			
			try {
				while(featureIterator.hasNext()) {
					SimpleFeature feature = featureIterator.next();
					
					for(Object attr : feature.getAttributes()) {
						System.out.println(attr);
					}
					
					System.out.println(feature.getID());
					System.out.println(feature.getName());
					System.out.println(feature.getProperties());
				}
			} finally {
				// Closing the iterator in finally releases it even when printing fails. An
				// IOException from fetching the source or the features is only printed and never
				// rethrown.
				featureIterator.close();
			}
			
		} catch( IOException e ) {
			e.printStackTrace();
		}

	}

}
