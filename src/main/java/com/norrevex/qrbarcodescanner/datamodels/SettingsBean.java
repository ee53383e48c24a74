/*
 * Holds one settings record: an id, an int font size, and the awake, language and version values
 * kept as Strings. A default instance uses 0 and "". The copy constructor copies all five fields.
 * The awake field is read and written through getStayAwake and setStayAwake, and no value here is
 * parsed or checked.
 */
package com.norrevex.qrbarcodescanner.datamodels;

import java.io.Serializable;

public class SettingsBean implements Serializable {


	private static final long serialVersionUID = 1L;

	private int id, fontSize;
	/**
	 * awake is a String, not a boolean, and its accessors use the StayAwake name rather than the
	 * field name.
	 */
	private String  awake, language, version;
	
	public SettingsBean() {
		this.id = 0;
		this.awake = "";
		this.language = "";
		this.fontSize = 0;
		this.version = "";
	}
	
	public SettingsBean(SettingsBean prevSet) {
		this.id = prevSet.id;
		this.awake = prevSet.awake;
		this.language = prevSet.language;
		this.fontSize = prevSet.fontSize;
		this.version = prevSet.version;
	}

	/**
	 * Parameter order is id, awake, language, fontSize, version, and toString prints in the same
	 * order.
	 */
	public SettingsBean(int id, String awake, String language,
			int fontSize, String version) {
		super();
		this.id = id;
		this.awake = awake;
		this.language = language;
		this.fontSize = fontSize;
		this.version = version;
	}

	public int getFontSize() {
		return fontSize;
	}
	
	public int getId() {
		return id;
	}

	public String getLanguage() {
		return language;
	}

	public String getStayAwake() {
		return awake;
	}

	public String getVersion() {
		return version;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public void setId(int id) {
		this.id = id;
	}


	public void setLanguage(String language) {
		this.language = language;
	}


	public void setStayAwake(String awake) {
		this.awake = awake;
	}


	public void setVersion(String version) {
		this.version = version;
	}


	@Override
	public String toString() {
		// A default instance prints "0, , , 0, ".
		return id + ", " + awake + ", " + language + ", "
				+ fontSize + ", " + version;
	}
	
}
