/*
 * Plain Serializable holder for one history row. All four fields have getters and setters with no
 * checks, so a null text or a zero time is kept as given.
 */
package com.norrevex.qrbarcodescanner.datamodels;

import java.io.Serializable;

/**
 * One saved scan: its label, the scanned text and the scan time in epoch milliseconds.
 */
public class HistoryModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private int id;
	private String title, url;
	private long timeStamp;

	/**
	 * The defaults give empty strings rather than null, and a zero time, which is the epoch start
	 * when formatted as a date.
	 */
	public HistoryModel() {
		this.id = 0;
		this.title = "";
		this.url = "";
		this.timeStamp = 0;
	}

	public HistoryModel(int id, String title, String url, long timeStamp) {
		super();
		this.id = id;
		this.title = title;
		this.url = url;
		this.timeStamp = timeStamp;
	}

	public int getId() {
		return id;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
