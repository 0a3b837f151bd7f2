/*
 * Checks that a UdigMappingModel reads its values from a core MappingModel and writes the shape
 * file back into the core's properties map on updateSaveInformation. It also checks that a .dbf
 * change is passed on to the core while exactly one property event fires.
 */
package edu.renmefen.essence.desktop.mapping.udig;

import static org.junit.Assert.assertEquals;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import edu.renmefen.essence.desktop.core.mapping.MappingModel;

public class UdigMappingModelTest {

	@Test
	public void loadsSavesAndHandsOnTheSettings() {
		MappingModel core = new MappingModel();
		core.setDbfFilename("/data/regions.dbf");
		core.getPropertiesMap().put(UdigMappingModel.SHAPE_FILENAME, "/data/regions.shp");
		UdigMappingModel model = new UdigMappingModel();

		model.setCoreMappingModel(core);
		assertEquals("/data/regions.shp", model.getShapeFilename());
		assertEquals("/data/regions.dbf", model.getDbfFilename());

		// The map is checked only after updateSaveInformation, which must copy the new shape file
		// into it under SHAPE_FILENAME.
		model.setShapeFilename("/data/towns.shp");
		model.updateSaveInformation();
		assertEquals("/data/towns.shp", core.getPropertiesMap().get(UdigMappingModel.SHAPE_FILENAME));

		List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();
		// The listener is added after the earlier setters, so only the later setDbfFilename can
		// produce the one counted event.
		model.addPropertyChangeListener(events::add);
		model.setDbfFilename("/data/towns.dbf");
		assertEquals("/data/towns.dbf", core.getDbfFilename());
		assertEquals(1, events.size());
		assertEquals(UdigMappingModel.DBF_FILENAME, events.get(0).getPropertyName());
		assertEquals("/data/towns.dbf", events.get(0).getNewValue());
	}
}
