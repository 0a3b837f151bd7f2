/*
 * Base for models that report property changes through java.beans PropertyChangeSupport, with the
 * model itself as the event source. Subclasses keep their state in step with the desktop's saved
 * settings through updateSaveInformation and loadSavedInformation.
 */
package edu.renmefen.essence.desktop.core.util;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * A model whose property changes can be observed, and whose state is saved to and loaded from
 * the desktop's settings.
 */
public abstract class StateModelObject {

	private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}

	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		// PropertyChangeSupport fires nothing when the old and new values are equal and non-null,
		// so setting a property to its current value notifies no listener.
		changeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}

	public abstract void updateSaveInformation();

	public abstract void loadSavedInformation();
}
