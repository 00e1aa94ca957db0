/*
 * Holds one menu tile's fixed data, all set once in the constructor; the chosen flag is the only
 * value that can change afterwards.
 */
package com.example.kingnew.model;

/**
 * One entry of the module menu: its name, tag (kept in tubiaochose), icon, colour, the screen it
 * opens and its number in the usage log.
 */
public class TubiaoMes {

	private String tubiaoname;
	private String tubiaotag;
	private int r;
	private String tubiaocolor;
	/**
	 * The screen class to start; the test helper that opens tiles checks that it is an Activity
	 * subclass before building it.
	 */
	private Class<?> activity;
	private int number;
	/**
	 * The constructor does not set this, so every tile starts unchosen until setIschose is called.
	 */
	private boolean ischose;

	public TubiaoMes(String tubiaoname, String tubiaotag, int r, String tubiaocolor, Class<?> activity, int number) {
		this.tubiaoname = tubiaoname;
		this.tubiaotag = tubiaotag;
		this.r = r;
		this.tubiaocolor = tubiaocolor;
		this.activity = activity;
		this.number = number;
	}

	public String getTubiaoname() {
		return tubiaoname;
	}

	public String getTubiaotag() {
		return tubiaotag;
	}

	public int getR() {
		return r;
	}

	public String getTubiaocolor() {
		return tubiaocolor;
	}

	public Class<?> getActivity() {
		return activity;
	}

	public int getNumber() {
		return number;
	}

	public boolean isIschose() {
		return ischose;
	}

	public void setIschose(boolean ischose) {
		this.ischose = ischose;
	}
}
