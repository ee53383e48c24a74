/*
 * Holds one advertisement entry as a Serializable value object: an int id, title, developer,
 * detail text, type, web link and an int icon reference. The no-argument constructor sets every
 * String to "" and both ints to 0, so a default instance returns "" rather than null until a
 * setter changes it. The copy constructor copies each field, and toString joins all seven values
 * with ", ".
 */
package com.norrevex.qrbarcodescanner.datamodels;

import java.io.Serializable;

public class AdsModel implements Serializable {

	/**
	 * Fixed at 1L so serialized instances stay readable while the class changes compatibly;
	 * changing it makes Java deserialization of older streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private int id, drawableIcon;
	private String title, developer, detail, type, webLink;
		
	public AdsModel() {
		this.id = 0;
		this.title = "";
		this.developer = "";
		this.detail = "";
		this.type = "";
		this.webLink = "";
		this.drawableIcon = 0;	
	}

	public AdsModel(int id, String title, String developer, String detail,
			String type, String webLink, int drawableIcon) {
		super();
		this.id = id;
		this.title = title;
		this.developer = developer;
		this.detail = detail;
		this.type = type;
		this.webLink = webLink;
		this.drawableIcon = drawableIcon;
	}

	/**
	 * Copies field by field, so prevAd must not be null. Strings are immutable, so later setter
	 * calls on either object do not affect the other.
	 */
	public AdsModel(AdsModel prevAd) {
		this.id = prevAd.id;
		this.title = prevAd.title;
		this.developer = prevAd.developer;
		this.detail = prevAd.detail;
		this.type = prevAd.type;
		this.webLink = prevAd.webLink;
		this.drawableIcon = prevAd.drawableIcon;
	}

	public String getDetail() {
		return detail;
	}

	public String getDeveloper() {
		return developer;
	}

	public int getDrawableIcon() {
		return drawableIcon;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getWebLink() {
		return webLink;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setDeveloper(String developer) {
		this.developer = developer;
	}

	public void setDrawableIcon(int drawableIcon) {
		this.drawableIcon = drawableIcon;
	}


	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setWebLink(String webLink) {
		this.webLink = webLink;
	}

	@Override
	public String toString() {
		// The order is id, title, developer, detail, type, webLink, then drawableIcon last. For
		// example, a default instance prints "0, , , , , , 0".
		return id + ", " + title + ", " + developer +", " + detail + ", " + type + ", " + webLink + ", " + drawableIcon;
	}
}
