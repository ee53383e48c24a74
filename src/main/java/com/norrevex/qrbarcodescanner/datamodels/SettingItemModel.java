package com.norrevex.qrbarcodescanner.datamodels;

import java.io.Serializable;

/**
 * One toggle row of the settings list. The id is what SettingsActivity switches on.
 */
public class SettingItemModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private int id;
	private String title, detail;
	private boolean checked;

	public SettingItemModel(int id, String title, String detail, boolean checked) {
		super();
		this.id = id;
		this.title = title;
		this.detail = detail;
		this.checked = checked;
	}

	public String getDetail() {
		return detail;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public boolean isChecked() {
		return checked;
	}
}
