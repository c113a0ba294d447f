package com.syneto;

/**
 * Holds an event id string, such as a BaseEventID value, together with an untyped payload.
 */
public class BaseEventBean {
	Object payload;

	public Object getPayload() {
		return payload;
	}

	public void setPayload(Object payload) {
		this.payload = payload;
	}

	String eventId;

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}
}
