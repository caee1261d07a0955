/*
 * Orders ContactItems by sort letter alone, putting '@' first, '#' last and other letters in
 * alphabetical order.
 */
package com.sollabex.zja.homeguard.sort;

import java.util.Comparator;

public class SortKeyComparator implements Comparator {
	public int compareContacts(ContactItem lhs, ContactItem rhs) {
		if (lhs.getSortLetters().equals(rhs.getSortLetters())) {
			// Equal letters return 0, so the stable Collections.sort keeps contacts with the same
			// letter in query order.
			return 0;
		} else if (lhs.getSortLetters().equals("@")
				|| rhs.getSortLetters().equals("#")) {
			return -1;
		} else if (lhs.getSortLetters().equals("#")
				|| rhs.getSortLetters().equals("@")) {
			return 1;
		} else {
			return lhs.getSortLetters().compareTo(rhs.getSortLetters());
		}
	}
	@Override
	public int compare(Object object1, Object object2) {
		return compareContacts((ContactItem)object1,(ContactItem)object2);
	}
	
}
