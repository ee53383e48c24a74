/*
 * Holds scanner preferences as a Serializable record: an int id and seven String flags for awake,
 * beep, vibrate, copied, version, autoFocus and touchFocus. Nothing here converts the flags to
 * booleans or validates them, and a default instance holds "" for each. The copy constructor
 * copies every field. The full constructor and toString both follow the order id, awake, version,
 * beep, vibrate, copied, autoFocus, touchFocus.
 */
package com.norrevex.qrbarcodescanner.datamodels;

import java.io.Serializable;

public class SettingsModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	/**
	 * Each flag stays a raw String. Whatever text is stored is returned unchanged by its getter.
	 */
	private String awake, beep, vibrate, copied, version, autoFocus, touchFocus;
	
	public SettingsModel() {
		this.id = 0;
		this.awake = "";
		this.version = "";
		this.beep = "";
		this.vibrate = "";
		this.copied = "";
		this.autoFocus = "";
		this.touchFocus = "";
	}
	
	/**
	 * Copies all eight fields one by one, so prevSet must not be null.
	 */
	public SettingsModel(SettingsModel prevSet) {
		this.id = prevSet.id;
		this.awake = prevSet.awake;
		this.version = prevSet.version;
		this.beep = prevSet.beep;
		this.vibrate = prevSet.vibrate;
		this.copied = prevSet.copied;
		this.autoFocus = prevSet.autoFocus;
		this.touchFocus = prevSet.touchFocus;
	}
	
	/**
	 * The seven String parameters sit side by side, so passing beep and vibrate in swapped
	 * positions compiles without warning. Follow the order shown.
	 */
	public SettingsModel(int id, String awake, String version, String beep,
			String vibrate, String copied, String autoFocus, String touchFocus) {
		super();
		this.id = id;
		this.awake = awake;
		this.version = version;
		this.beep = beep;
		this.vibrate = vibrate;
		this.copied = copied;
		this.autoFocus = autoFocus;
		this.touchFocus = touchFocus;
	}

	public String getAutoFocus() {
		return autoFocus;
	}

	public String getBeep() {
		return beep;
	}

	public String getCopied() {
		return copied;
	}

	public int getId() {
		return id;
	}

	/**
	 * Reads the awake field. The accessor name differs from the field name.
	 */
	public String getStayAwake() {
		return awake;
	}

	public String getTouchFocus() {
		return touchFocus;
	}

	public String getVersion() {
		return version;
	}

	public String getVibrate() {
		return vibrate;
	}

	public void setAutoFocus(String autoFocus) {
		this.autoFocus = autoFocus;
	}


	public void setBeep(String beep) {
		this.beep = beep;
	}

	public void setCopied(String copied) {
		this.copied = copied;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setStayAwake(String awake) {
		this.awake = awake;
	}

	public void setTouchFocus(String touchFocus) {
		this.touchFocus = touchFocus;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setVibrate(String vibrate) {
		this.vibrate = vibrate;
	}

	@Override
	public String toString() {
		// A default instance prints "0" followed by seven empty values separated by ", ".
		return id + ", " + awake + ", " + version + ", "
				+ beep + ", " + vibrate +", " + copied +", " + autoFocus +", " + touchFocus;
	}
	
}
