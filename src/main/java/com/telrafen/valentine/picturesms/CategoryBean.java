/*
 * Holds two parallel lists of category ids and names; each setter appends rather than replaces,
 * and the getters return the lists themselves.
 */
package com.telrafen.valentine.picturesms;

import java.util.ArrayList;

public class CategoryBean {
	private ArrayList<Integer> ShayarId=new ArrayList<Integer>();
	private ArrayList<String> ShayarName=new ArrayList<String>();
	
	public ArrayList<Integer> getShayarId() {
		return ShayarId;
	}
	public void setShayarId(int shayarId) {
		this.ShayarId.add(shayarId);
	}
	public ArrayList<String> getShayarName() {
		return ShayarName;
	}
	public void setShayarName(String shayarName) {
		this.ShayarName.add(shayarName);
	}
	
}
