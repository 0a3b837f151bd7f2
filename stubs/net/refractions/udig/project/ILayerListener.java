// Stands in for uDig's layer listener: told of each event that a layer fires.
package net.refractions.udig.project;

public interface ILayerListener {

	void refresh(LayerEvent event);
}
