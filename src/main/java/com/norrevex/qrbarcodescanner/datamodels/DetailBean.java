/*
 * Groups a list of DuaBean records under an id, title, position, language and type as a
 * Serializable object. A default instance starts with "" strings, zero ints and an empty list. The
 * copy constructor and getDuaList hand out the same list object rather than a new one, so list
 * changes made through one holder show up in the other. toString ends with the list's own
 * toString, which prints each DuaBean's toString.
 */
package com.norrevex.qrbarcodescanner.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class DetailBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private int id, position;
	private String title, language, type; 
	private ArrayList<DuaBean> duaList;
	
	public DetailBean() {
		this.id = 0;
		this.title = "";
		this.position = 0;
		this.language = "";
		this.type = "";
		// An empty list rather than null lets toString and callers of getDuaList work on a default
		// instance.
		this.duaList = new ArrayList<DuaBean>();
	}

	public DetailBean (DetailBean prevDt) {
		this.id = prevDt.id;
		this.title = prevDt.title;
		this.position = prevDt.position;
		this.language = prevDt.language;
		this.type = prevDt.type;
		// Only the list reference is copied, so adding to or removing from the copy's list also
		// changes prevDt's list.
		this.duaList = prevDt.duaList;
	}

	public DetailBean(int id, String title, int position, String language,
			String type, ArrayList<DuaBean> duaList) {
		super();
		this.id = id;
		this.title = title;
		this.position = position;
		this.language = language;
		this.type = type;
		this.duaList = duaList;
	}

	/**
	 * Returns the internal list itself, so changing it changes this bean.
	 */
	public ArrayList<DuaBean> getDuaList() {
		return duaList;
	}

	public int getId() {
		return id;
	}

	public String getLanguage() {
		return language;
	}

	public int getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public void setDuaList(ArrayList<DuaBean> duaList) {
		this.duaList = duaList;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// If duaList was set to null through the constructor or setDuaList, this throws
		// NullPointerException. A default instance prints "0, , 0, , , []".
		return id + ", " + title + ", " + position + ", " + language + ", " + type + ", " + duaList.toString();
	}
	
}
