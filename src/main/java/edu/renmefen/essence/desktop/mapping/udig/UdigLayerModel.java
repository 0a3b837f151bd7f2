/*
 * Layer model for uDig that holds a layer and its GeoTools style. createStyle replaces the style
 * with one that UdigStyleFactory builds from this model's label column, data column, ranges and
 * colors.
 */
package edu.renmefen.essence.desktop.mapping.udig;

import edu.renmefen.essence.desktop.core.mapping.LayerModel;

import net.refractions.udig.project.internal.Layer;

import org.geotools.styling.Style;

public class UdigLayerModel extends LayerModel {

	
	private Layer layer;
	private Style style;
	

	
	public void setLayer(Layer layer) {
		this.layer = layer;
	}

	public void setStyle(Style style) {
		this.style = style;
	}

	@Override
	public Style getStyle() {
		return style;
	}

	@Override
	public void createStyle() {
		UdigStyleFactory styleFactory = new UdigStyleFactory();
		style = styleFactory.getStyleForLayerModel(this);
	}

	
}
