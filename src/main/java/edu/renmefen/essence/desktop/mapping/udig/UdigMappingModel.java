/*
 * Keeps the uDig shape and dbf file names as bean properties that fire change events. They are
 * backed by a core mapping model: each dbf name set is forwarded to it, and the shape name is
 * saved to and loaded from its properties map.
 */
package edu.renmefen.essence.desktop.mapping.udig;

import edu.renmefen.essence.desktop.core.mapping.MappingModel;
import edu.renmefen.essence.desktop.core.util.StateModelObject;

/**
 * Stores the uDig mapping settings (shape and dbf file names).
 *
 */
public class UdigMappingModel extends StateModelObject {

	// BEGIN PROPERTY NAMES

	public final static String SHAPE_FILENAME = "shapeFilename";
	public final static String DBF_FILENAME = "dbfFilename";
	
	// END PROPERTY NAMES

	
	private String dbfFilename = "";
	private String shapeFilename = "";
	

	private MappingModel coreMapModel;

	public UdigMappingModel() {
		super();
		// No core model is attached yet, so this load does nothing; the real load happens in
		// setCoreMappingModel.
		loadSavedInformation();
	}

	public String getDbfFilename() {
		return dbfFilename;
	}

	public void setDbfFilename(String dbfFilename) {
		String old = this.dbfFilename;
		this.dbfFilename = dbfFilename;
		// The core map model must be attached before this is called, because the new name is
		// written straight into it.
		getCoreMapModel().setDbfFilename(dbfFilename);
		firePropertyChange(DBF_FILENAME, old, this.dbfFilename);
	}

	public String getShapeFilename() {
		return shapeFilename;
	}

	public void setShapeFilename(String shapeFilename) {
		String old = this.shapeFilename;
		this.shapeFilename = shapeFilename;
		firePropertyChange(SHAPE_FILENAME, old, shapeFilename);
	}

	@Override
	public void updateSaveInformation() {
		if (getCoreMapModel() != null) {
			getCoreMapModel().getPropertiesMap().put(SHAPE_FILENAME, getShapeFilename());
		}
	}

	@Override
	public void loadSavedInformation() {
		if (getCoreMapModel() != null) {
			setShapeFilename((String)getCoreMapModel().getPropertiesMap().get(SHAPE_FILENAME));
			// Assigned directly rather than through setDbfFilename, so nothing is written back to
			// the core model and no DBF_FILENAME event fires.
			dbfFilename = getCoreMapModel().getDbfFilename();
		}
	}

	public void setCoreMappingModel(MappingModel cmModel) {
		coreMapModel = cmModel;
		loadSavedInformation();
	}

	public MappingModel getCoreMapModel() {
		return coreMapModel;
	}

}
