// Stands in for uDig's layer event: which layer changed, what changed and its new value.
package net.refractions.udig.project;

public class LayerEvent {

	public enum EventType {
		FILTER
	}

	private final ILayer source;
	private final EventType type;
	private final Object newValue;

	public LayerEvent(ILayer source, EventType type, Object newValue) {
		this.source = source;
		this.type = type;
		this.newValue = newValue;
	}

	public ILayer getSource() {
		return source;
	}

	public EventType getType() {
		return type;
	}

	public Object getNewValue() {
		return newValue;
	}
}
