/*
 * Supplies the uDig part of the mapping configuration screen: a label, a read-only text box and a
 * Browse button that picks a .dbf file. The text box is bound to the model's dbf file name, so a
 * chosen file flows into the model and model values show as the bare file name. The constructor
 * creates one UdigMappingModel and one UdigLayerModel. setCoreMappingModel must attach a core
 * model before any dbf name is set.
 */
package edu.renmefen.essence.desktop.mapping.udig;

import edu.renmefen.essence.desktop.core.mapping.LayerModel;
import edu.renmefen.essence.desktop.core.mapping.LayerUIContribution;
import edu.renmefen.essence.desktop.core.mapping.MappingModel;
import edu.renmefen.essence.desktop.core.mapping.MappingUIContributionFactory;
import edu.renmefen.essence.desktop.mapping.udig.actions.OpenUDigMapAction;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.beans.PropertyChangeListener;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class UdigMappingUIContribution implements MappingUIContributionFactory, PropertyChangeListener {

	private Label mapLabel;
	private Button browseButton;
	private Text uDigDBFFileTextBox;
	private UdigMappingModel model;

	private UdigLayerModel layerModel;

	private LayerUIContribution layerContribution;

	public UdigMappingUIContribution() {
		super();
		// setModel registers this object as a listener before any widgets are bound. addLayer then
		// gives the contribution its single layer model.
		setModel(new UdigMappingModel());

		addLayer(new UdigLayerModel());
	}

	public void setModel(UdigMappingModel udigMappingModel) {
		// Detaching stops the previous model from notifying this contribution after the swap. On
		// the first call, model is still null.
		if (model != null) {
			model.removePropertyChangeListener(this);
		}

		this.model = udigMappingModel;
		model.addPropertyChangeListener(this);
		rebuild();
	}

	public UdigMappingModel getModel() {
		return model;
	}

	public void setCoreMappingModel(MappingModel mapModel) {
		// Delegates to the UdigMappingModel, which reloads its saved shape and dbf names from the
		// new core model.
		getModel().setCoreMappingModel(mapModel);
	}

	private void rebuild() {
		// nothing is rebuilt on a model change
	}

	/**
	 * Creates the uDig file selection group and binds it to the model.
	 */
	@Override
	public void createConfigurationUI(Composite parent) {
		// label, .dbf file text box and browse button
		createUdigGroup(parent);

		// hook up group setups to model listeners
		bindWidgets();
	}

	@Override
	public void createLayersUI(Composite parent) {
		Label nolayers = new Label(parent, SWT.None);
		nolayers.setText("No layer configuration support provided.");
	}
	private void createLayerGroup(Composite parent) {
		layerContribution = new LayerUIContribution(parent, SWT.None, getLayerModel());
	}

	private void bindWidgets() {
		bindUDigMapFileText();
	}

	private void updateConfigForLaunch() {
		// label the layer with the core model's dbf column
		getLayerModel().setLabelColumn(getModel().getCoreMapModel().getDbfColumn());

		layerContribution.updateLayerModel();
	}

	@Override
	public boolean launchMap(IProgressMonitor monitor) {
		// Reports a single unit of work. The action runs directly on the calling thread, and true
		// is returned whenever it completes without throwing.
		monitor.beginTask("Launching Udig Map", 1);
		new OpenUDigMapAction(model, null).run();
		monitor.worked(1);
		return true;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {

	}

	/**
	 * Creates the UI for selecting the uDig .dbf file.
	 * @param parentComp
	 */
	private void createUdigGroup(Composite parentComp) {
		Composite udigGroup = new Composite(parentComp, SWT.None);
		// Five equal-width columns: the label takes one, the text box three and the Browse button
		// one, filling the row.
		udigGroup.setLayout(new GridLayout(5, true));

		mapLabel = new Label(udigGroup, SWT.LEFT);
		mapLabel.setText("uDig Map File:");
		GridData gridData = new GridData();
		gridData.horizontalSpan = 1;
		mapLabel.setLayoutData(gridData);

		uDigDBFFileTextBox = new Text(udigGroup, SWT.BORDER | SWT.SINGLE | SWT.READ_ONLY);
		uDigDBFFileTextBox.setText("Select .dbf file...");
		GridData gData = new GridData();
		gData.horizontalSpan = 3;
		gData.horizontalAlignment = SWT.FILL;
		gData.grabExcessHorizontalSpace = true;
		uDigDBFFileTextBox.setLayoutData(gData);

		browseButton = new Button(udigGroup, SWT.PUSH);
		browseButton.setText("Browse");
		GridData browseButtonGridData = new GridData();
		browseButtonGridData.horizontalSpan = 1;
		browseButtonGridData.grabExcessHorizontalSpace = true;
		browseButton.setLayoutData(browseButtonGridData);
		browseButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				FileDialog fd = new FileDialog(parentComp.getShell(), SWT.OPEN);


				String filterPath = "";


				// Start the dialog in the current dbf file's folder when one is set.
				if(model != null && model.getDbfFilename() != null && !model.getDbfFilename().equals("")) {
					// getParent gives the folder of the stored path, for example
					// /data/maps/regions.dbf gives /data/maps, so the dialog opens there.
					filterPath = new File(model.getDbfFilename()).getParent();
				}

				fd.setFilterPath(filterPath);
				String[] filterExt = { "*.dbf" };
				fd.setFilterExtensions(filterExt);
				fd.setText("Open uDig dbf File:");
				String ret = fd.open();
				if (ret != null) {
					// Setting the text fires SWT.Modify, which the binding copies into the model's
					// dbf file name. A cancelled dialog returns null and leaves the text
					// unchanged.
					uDigDBFFileTextBox.setText(ret);
				}

			}
		});

	}



	/**
	 * Binds the uDigMap File text obj and the model.
	 */
	private void bindUDigMapFileText() {  	
		DataBindingContext dbc = new DataBindingContext();
		IObservableValue modelValue = BeansObservables.observeValue(model, UdigMappingModel.DBF_FILENAME);
		IObservableValue uiValue = SWTObservables.observeText(uDigDBFFileTextBox, SWT.Modify);
		// the text is passed to the model unchanged
		UpdateValueStrategy uiToModelStrategy = new UpdateValueStrategy() {
			@Override
			public Object convert(Object value) {
				return super.convert(value);
			}
		};
		// show only the file name, without its directory
		UpdateValueStrategy modelToUIStrategy = new UpdateValueStrategy() {
			@Override
			public Object convert(Object value) {
				if (value != null && value instanceof String) {
					String path = (String) value;
					String fileName = path; 
					try {
						// Keeps what follows the last platform separator: with separator / the
						// path /data/maps/regions.dbf shows as regions.dbf. With no separator,
						// lastIndexOf gives -1, so the whole path is shown, and any exception also
						// falls back to the full path.
						fileName = path.substring(path.lastIndexOf(System.getProperty("file.separator"))+1, path.length());
					} catch (Exception e) {
						fileName = path;
					}

					return fileName;
				}
				return super.convert(value);
			}
		};
		// By default the binding copies the model value into the text box when it is created,
		// which replaces the placeholder text.
		dbc.bindValue(uiValue, modelValue, uiToModelStrategy, modelToUIStrategy);
	}

	@Override
	public void addLayer(LayerModel layer) {
		// A null layer becomes a fresh UdigLayerModel. Any other LayerModel subtype fails the cast
		// below with ClassCastException.
		if (layer == null) {
			layer = new UdigLayerModel();
		}
		layerModel = (UdigLayerModel) layer;
	}

	@Override
	public UdigLayerModel getLayerModel() {
		// Creates the layer model lazily, so callers never get null.
		if (layerModel == null) {
			addLayer(new UdigLayerModel());
		}
		return layerModel;
	}


}
