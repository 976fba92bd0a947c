/*
 * Controller contract fixed to CatalogElement catalog entries and NoteObject notes, adding no
 * methods of its own.
 */
package com.drarorel.android.cajreader.inteface;

import com.drarorel.android.cajreader.note.NoteObject;
import com.drarorel.android.cajreader.pageview.CatalogElement;

public interface AbsIUController extends IUController<CatalogElement, NoteObject> {

}
