package com.norrevex.qrbarcodescanner.datamodels;

import java.io.Serializable;

/**
 * The empty-state row of a list: a title, a detail line and a drawable resource id.
 */
public class NoDataModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private int iconId;
	private String title, detail;

	public NoDataModel(String title, String detail, int iconId) {
		super();
		this.title = title;
		this.detail = detail;
		this.iconId = iconId;
	}

	public String getDetail() {
		return detail;
	}

	public int getIconId() {
		return iconId;
	}

	public String getTitle() {
		return title;
	}
}
