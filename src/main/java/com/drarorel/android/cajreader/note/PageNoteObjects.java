/*
 * Holds one page's notes in insertion order. draw paints them in that order, so later notes cover
 * earlier ones, while hitTest returns the earliest hit.
 */
package com.drarorel.android.cajreader.note;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class PageNoteObjects {
	public PageNoteObjects(int page) {
		this.page = page;
	}

	List<NoteObject> objects = new ArrayList<NoteObject>();
	int page;

	public void addObject(NoteObject obj) {
		// contains uses equals, so adding the same object twice keeps a single entry.
		if (!objects.contains(obj)) {
			objects.add(obj);
		}
	}

	public void removeObject(NoteObject obj) {
		objects.remove(obj);
	}

	public void draw(Canvas canvas, Paint paint, Point scroll, float scale) {
		for (int i = 0; i < objects.size(); i++) {
			NoteObject obj = objects.get(i);
			System.out.println("NoteObject.draw");
			obj.draw(canvas, paint, scroll, scale);
		}
	}


	/**
	 * Returns the first hit in list order, which is the bottom-most drawn note, or null if nothing
	 * is hit.
	 */
	public NoteObject hitTest(Point pt) {
		for (int i = 0; i < objects.size(); i++) {
			NoteObject obj = objects.get(i);
			if (obj.hitTest(pt)) {
				return obj;
			}
		}
		return null;
	}
	/**
	 * Collects every note that reports a hit, in list order; the list is empty when there is none.
	 */
	public List<NoteObject> hitTest1(Point pt) {
		List<NoteObject> obj1=new ArrayList<NoteObject>();
		for (int i = 0; i < objects.size(); i++) {
			NoteObject obj = objects.get(i);
			if (obj.hitTest(pt)) {
				obj1.add(obj);
			}
		}
		return obj1;
	}
	

	/**
	 * Scans from startIndex for the first note of the given type: with types [3, 5, 3],
	 * getObject(3, 1) returns the note at index 2. A startIndex at or past the end returns null.
	 */
	public NoteObject getObject(int type, int startIndex) {
		if (objects.size() < startIndex) {
			return null;
		}
		for (int j = startIndex; j < objects.size(); j++) {
			NoteObject obj = objects.get(j);
			if (obj.type == type) {
				return obj;
			}
		}
		return null;
	}
}
