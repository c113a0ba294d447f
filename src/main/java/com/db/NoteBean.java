package com.db;

/**
 * Holds one note's text and its iscome string, filled in by NoteDB.getNoteList.
 */
public class NoteBean {
	String note,iscome;

	public void setIscome(String iscome) {
		this.iscome = iscome;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getIscome() {
		return iscome;
	}
	public String getNote() {
		return note;
	}
}
