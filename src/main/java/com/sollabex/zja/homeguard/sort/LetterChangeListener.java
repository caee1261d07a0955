/*
 * Callback through which SideBar reports the letter a touch has moved onto.
 */
package com.sollabex.zja.homeguard.sort;

public interface LetterChangeListener {
	public void onLetterChanged(String letter);
}
