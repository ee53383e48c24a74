/*
 * Stores one entry with an id and an order number, plus eight String fields: type, two titles,
 * arabic text, two translations, and audio and video URLs. The no-argument constructor sets every
 * String to "" and both ints to 0. The copy constructor copies every field. The full constructor
 * and toString both use the order id, order, engTitle, urduTitle, arabic, engTrans, urduTrans,
 * audioUrl, videoUrl, type, which is not the declaration order of the fields.
 */
package com.norrevex.qrbarcodescanner.datamodels;

import java.io.Serializable;

public class DuaBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int id, order;
	/**
	 * type is declared first here but comes last in the constructor parameters and in toString.
	 */
	private String type, urduTitle, engTitle, arabic, engTrans, urduTrans, audioUrl, videoUrl; 
	
	public DuaBean() {
		this.id = 0;
		this.order = 0;
		this.engTitle = "";
		this.urduTitle = "";
		this.arabic = "";
		this.engTrans = "";
		this.urduTrans = "";
		this.audioUrl = "";
		this.videoUrl = "";
		this.type = "";
	}

	/**
	 * Copies all ten fields one by one, so prevDu must not be null.
	 */
	public DuaBean(DuaBean prevDu) {
		this.id = prevDu.id;
		this.order = prevDu.order;
		this.engTitle = prevDu.engTitle;
		this.urduTitle = prevDu.urduTitle;
		this.arabic = prevDu.arabic;
		this.engTrans = prevDu.engTrans;
		this.urduTrans = prevDu.urduTrans;
		this.audioUrl = prevDu.audioUrl;
		this.videoUrl = prevDu.videoUrl;
		this.type = prevDu.type;
	}
	
	/**
	 * Eight adjacent String parameters mean swapped arguments still compile. Callers must follow
	 * this exact order, with type last.
	 */
	public DuaBean(int id, int order, String engTitle, String urduTitle, String arabic,
			String engTrans, String urduTrans, String audioUrl, String videoUrl, String type) {
		super();
		this.id = id;
		this.order = order;
		this.engTitle = engTitle;
		this.urduTitle = urduTitle;
		this.arabic = arabic;
		this.engTrans = engTrans;
		this.urduTrans = urduTrans;
		this.audioUrl = audioUrl;
		this.videoUrl = videoUrl;
		this.type = type;
	}

	public String getArabic() {
		return arabic;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public String getEngTitle() {
		return engTitle;
	}

	public String getEngTrans() {
		return engTrans;
	}

	public int getId() {
		return id;
	}

	public int getOrder() {
		return order;
	}

	public String getType() {
		return type;
	}

	public String getUrduTitle() {
		return urduTitle;
	}

	public String getUrduTrans() {
		return urduTrans;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setArabic(String arabic) {
		this.arabic = arabic;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public void setEngTitle(String engTitle) {
		this.engTitle = engTitle;
	}

	public void setEngTrans(String engTrans) {
		this.engTrans = engTrans;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUrduTitle(String urduTitle) {
		this.urduTitle = urduTitle;
	}

	public void setUrduTrans(String urduTrans) {
		this.urduTrans = urduTrans;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	@Override
	public String toString() {
		// A default instance prints two zeros followed by eight empty values separated by ", ".
		return id + ", " + order + ", " + engTitle + ", " + urduTitle + ", " + arabic + ", " + engTrans + ", "
				+ urduTrans + ", " + audioUrl + ", " + videoUrl + ", " + type;
	}
	
}
