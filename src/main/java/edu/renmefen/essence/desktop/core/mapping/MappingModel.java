/*
 * Plain holder of the desktop's mapping settings. propertiesMap is one mutable map in which each
 * contribution keeps its own values under its own keys, as UdigMappingModel does with
 * SHAPE_FILENAME.
 */
package edu.renmefen.essence.desktop.core.mapping;

import java.util.HashMap;
import java.util.Map;

/**
 * The desktop's mapping settings: the .dbf file, its data column and the saved settings of the
 * mapping contributions.
 */
public class MappingModel {

	private String dbfFilename;
	private String dbfColumn;
	private final Map<String, Object> propertiesMap = new HashMap<String, Object>();

	public String getDbfFilename() {
		return dbfFilename;
	}

	public void setDbfFilename(String dbfFilename) {
		this.dbfFilename = dbfFilename;
	}

	public String getDbfColumn() {
		return dbfColumn;
	}

	public void setDbfColumn(String dbfColumn) {
		this.dbfColumn = dbfColumn;
	}

	/**
	 * Hands out the live map, so callers write into it directly.
	 */
	public Map<String, Object> getPropertiesMap() {
		return propertiesMap;
	}
}
