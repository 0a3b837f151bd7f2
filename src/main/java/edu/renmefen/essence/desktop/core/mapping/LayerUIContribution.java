/*
 * A two-column SWT panel, a label and then a text box, that shows a layer model's data column. It
 * writes the box's text back only when updateLayerModel is called, so typing alone never changes
 * the model.
 */
package edu.renmefen.essence.desktop.core.mapping;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Edits a layer model: a box for its data column.
 */
public class LayerUIContribution extends Composite {

	private final LayerModel layerModel;
	private final Text dataColumnText;

	public LayerUIContribution(Composite parent, int style, LayerModel layerModel) {
		super(parent, style);
		this.layerModel = layerModel;
		setLayout(new GridLayout(2, false));
		new Label(this, SWT.LEFT).setText("Data Column:");
		dataColumnText = new Text(this, SWT.BORDER | SWT.SINGLE);
		// A null column leaves the box empty, since SWT's Text.setText rejects null.
		if (layerModel.getDataColumn() != null) {
			dataColumnText.setText(layerModel.getDataColumn());
		}
	}

	public void updateLayerModel() {
		// Copies the box as it is, so an empty box sets the column to an empty string, not null.
		layerModel.setDataColumn(dataColumnText.getText());
	}
}
