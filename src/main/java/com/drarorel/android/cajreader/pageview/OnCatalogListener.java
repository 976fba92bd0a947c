/*
 * Callbacks through which a catalog list fetches its entries and reports a tapped position.
 */
package com.drarorel.android.cajreader.pageview;

import java.util.List;

public interface OnCatalogListener<T extends InterCatalog> {
	void onClick(int position);

	List<T> getList();

	List<T> getNewList();

}
