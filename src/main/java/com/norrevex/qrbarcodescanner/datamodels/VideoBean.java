/*
 * Stores one video entry with an id, an order number, English and Urdu titles and a URL, as a
 * Serializable object. A default instance holds zeros and "". The copy constructor copies all five
 * fields, and toString prints them in constructor order.
 */
package com.norrevex.qrbarcodescanner.datamodels;

import java.io.Serializable;

public class VideoBean implements Serializable{

	private static final long serialVersionUID = 1L;
	private int id, order;
	private String  engTitle, urduTitle, url; 
	
	public VideoBean() {
		this.id = 0;
		this.order = 0;
		this.engTitle = "";
		this.urduTitle = "";
		this.url = "";
	}

	public VideoBean(VideoBean prevV) {
		this.id = prevV.id;
		this.order = prevV.order;
		this.engTitle = prevV.engTitle;
		this.urduTitle = prevV.urduTitle;
		this.url = prevV.url;
	}

	/**
	 * Parameter order is id, order, engTitle, urduTitle, url.
	 */
	public VideoBean(int id, int order, String engTitle, String urduTitle, String url) {
		super();
		this.id = id;
		this.order = order;
		this.engTitle = engTitle;
		this.urduTitle = urduTitle;
		this.url = url;
	}

	/**
	 * Exposes the engTitle field under the longer accessor name. setEnglishTitle writes the same
	 * field.
	 */
	public String getEnglishTitle() {
		return engTitle;
	}

	public int getId() {
		return id;
	}

	public int getOrder() {
		return order;
	}

	public String getUrduTitle() {
		return urduTitle;
	}

	public String getUrl() {
		return url;
	}

	public void setEnglishTitle(String engTitle) {
		this.engTitle = engTitle;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setUrduTitle(String urduTitle) {
		this.urduTitle = urduTitle;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		// A default instance prints "0, 0, , , ".
		return id + ", " + order + ", " + engTitle + ", " + urduTitle + ", " + url;
	}
}
