/*
 * Holds the styling inputs of one map layer: parallel arrays of value ranges and colours, the
 * column whose values are ranged, and the label column. Subclasses turn these inputs into a style
 * object in createStyle and hand it out with getStyle.
 */
package edu.renmefen.essence.desktop.core.mapping;

import java.awt.Color;

/**
 * A map layer: the value ranges of its data column with a colour each, and its label column.
 */
public abstract class LayerModel {

	/**
	 * Entry i is a {low, high} pair that goes with colors[i]. Both arrays start empty rather than
	 * null.
	 */
	private double[][] ranges = new double[0][];
	private Color[] colors = new Color[0];
	private String dataColumn;
	private String labelColumn;

	public double[][] getRanges() {
		return ranges;
	}

	public void setRanges(double[][] ranges) {
		this.ranges = ranges;
	}

	public Color[] getColors() {
		return colors;
	}

	public void setColors(Color[] colors) {
		this.colors = colors;
	}

	public String getDataColumn() {
		return dataColumn;
	}

	public void setDataColumn(String dataColumn) {
		this.dataColumn = dataColumn;
	}

	public String getLabelColumn() {
		return labelColumn;
	}

	public void setLabelColumn(String labelColumn) {
		this.labelColumn = labelColumn;
	}

	public abstract Object getStyle();

	public abstract void createStyle();
}
