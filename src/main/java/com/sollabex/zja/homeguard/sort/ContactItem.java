package com.sollabex.zja.homeguard.sort;

/**
 * One phone-book entry in the invite list: name, number and the letter it is sorted under.
 */
public class ContactItem {
	private String name;
	private String phone;
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
