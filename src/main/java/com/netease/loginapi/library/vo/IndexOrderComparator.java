/*
 * Sorts field entries by where each entry's name sits in a given name array, so the fields come
 * out in that array's order.
 */
package com.netease.loginapi.library.vo;

import com.netease.lib.http.client.support.serialize.FieldEntry;
import com.netease.loginapi.util.Commons;

import java.util.Comparator;

class IndexOrderComparator implements Comparator {
	final SdkInitParam owner;
	final String[] order;

	IndexOrderComparator(SdkInitParam owner, String[] order) {
		this.owner = owner;
		this.order = order;
	}

	public int compareByOrder(FieldEntry lhs, FieldEntry rhs) {
		// Returns the difference of the two positions. For example, positions 2 and 0 give 2,
		// which puts rhs first.
		return Commons.indexInArray(order, lhs.getName()) - Commons.indexInArray(order, rhs.getName());
	}

	@Override
	public int compare(Object lhs, Object rhs)
	{
		return compareByOrder((FieldEntry) lhs, (FieldEntry) rhs);
	}
}
