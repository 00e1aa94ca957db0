/*
 * Holds a named and tagged entry with an int r and a row number, plus a growing list of TubiaoMes
 * children.
 */
package com.example.kingnew.model;

import java.util.ArrayList;
import java.util.List;

public class OneTubiao {

	private String name;
	private String tag;
	private int r;
	private int rowno;
	
	
	private List twolist=new ArrayList();	
		
	
	/**
	 * Arguments are taken in the order name, tag, r.
	 */
	public OneTubiao(String k,String t,int s){
		name=k;
		r=s;
		tag=t;
	}
		
	public void addTwo(TubiaoMes p){		
		
		twolist.add(p);
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the live list, so callers' changes show up in this object.
	 */
	public List getTwolist() {
		return twolist;
	}

	public int getR() {
		return r;
	}

	public int gettwolistsize() {
		return twolist.size();
	}
	
	
	public void setR(int r) {
		this.r = r;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getRowno() {
		return rowno;
	}

	public void setRowno(int rowno) {
		this.rowno = rowno;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

}
