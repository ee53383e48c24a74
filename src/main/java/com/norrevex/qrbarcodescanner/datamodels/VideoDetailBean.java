/*
 * Groups a list of VideoBean entries with an id, position, website and language as a Serializable
 * object. A default instance starts with zeros, "" strings and an empty list. The copy
 * constructor, the constructors and getVideoList keep the given list object rather than a new one,
 * so list changes show up in every holder of it. toString ends with the list's toString, which
 * prints each VideoBean.
 */
package com.norrevex.qrbarcodescanner.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoDetailBean implements Serializable{

	private static final long serialVersionUID = 1L;
	private int id, position;
	private String website, language; 
	private ArrayList<VideoBean> videoList;
	
	public VideoDetailBean() {
		this.id = 0;
		this.position = 0;
		this.language = "";
		this.website = "";
		// Starting with an empty list lets toString print "[]" instead of failing on a default
		// instance.
		this.videoList = new ArrayList<VideoBean>();
	}

	public VideoDetailBean(VideoDetailBean prevVd) {
		this.id = prevVd.id;
		this.position = prevVd.position;
		this.language = prevVd.language;
		this.website = prevVd.website;
		// Shares prevVd's list, so adding a video through the copy also adds it to prevVd.
		this.videoList = prevVd.videoList;
	}

	/**
	 * language comes before website here, while the fields declare website first.
	 */
	public VideoDetailBean(int id, int position, String language, String website,
			ArrayList<VideoBean> videoList) {
		super();
		this.id = id;
		this.position = position;
		this.language = language;
		this.website = website;
		this.videoList = videoList;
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

	/**
	 * Returns the internal list itself, so changing it changes this bean.
	 */
	public ArrayList<VideoBean> getVideoList() {
		return videoList;
	}

	public String getWebsite() {
		return website;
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

	public void setVideoList(ArrayList<VideoBean> videoList) {
		this.videoList = videoList;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	@Override
	public String toString() {
		// A null videoList makes this throw NullPointerException. A default instance prints "0, 0,
		// , , []".
		return id + ", " + position + ", " + language + ", " + website + ", " + videoList.toString();
	}
}
