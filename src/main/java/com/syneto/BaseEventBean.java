package com.syneto;

/**
 * Holds an event id string, such as a BaseEventID value, together with an untyped payload in o.
 */
public class BaseEventBean {
	Object o;

	public Object getO() {
		return o;
	}

	public void setO(Object o) {
		this.o = o;
	}

	String eventId;

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}
}
