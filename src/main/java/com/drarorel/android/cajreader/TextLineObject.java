/*
 * Models one line of page text: a left x for each character in xLeft, a shared character width
 * xSize, and a top yMax and height ySize. It maps a point to a character index, then widens that
 * index to the word around it, storing the word in selecttext and returning its box.
 * getLineRect(float) scales the line box for a zoom. Apart from hitTest, the methods assume chars
 * is positive.
 */
package com.drarorel.android.cajreader;

import android.graphics.Rect;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TextLineObject {

	public int chars;
	public int[] xLeft;
	public int xSize;
	public int ySize;
	public int yMax;
	public String text;	
	public String selecttext;
	List<String> linesSpace = new ArrayList<String>();
	public TextLineObject(int chars, int ySize, int yMax, int[] xLeft, int xSize,
			String text) {
		super();
		this.chars = chars;
		this.ySize = ySize;
		this.yMax = yMax;
		if (xLeft == null) 
			this.xLeft = new int[chars];
		else 
			this.xLeft = xLeft;
		this.xSize = xSize;
		this.text = text;
	}

	public boolean hitTest(int x, int y){
		if (chars <= 0) {
			return false;
		}
		// The box runs from the first character's left edge to the last character's left edge plus
		// xSize. Rect.contains excludes the right and bottom edges.
		Rect rect = new Rect(xLeft[0], yMax, xLeft[chars-1]+ xSize, yMax + ySize);
		return rect.contains(x, y);						
	}

	public int getWordPos(int x, int y){
		if (!hitTest(x, y)) {
			return -1;
		}
		// Estimates the index from the fraction of the line width. For example, xLeft[0]=0, last
		// left 90, xSize 10, x=45 and 10 characters give scope 0.45, so i=4.
		float scope = (float)(x - xLeft[0]) / (float)(xLeft[chars-1] - xLeft[0] + xSize);
		int i = (int)(scope * this.chars);
		if (i < 0) {
			// unexpected
			return -1;
		} else if (i >= xLeft.length) {
			// unexpected
			return -1;
		}
		// walk from the estimated position to the character under x
		while (true) {
			// Moves right while the next character starts left of x, returns i once xLeft[i] <= x
			// <= xLeft[i+1], and otherwise steps left. The last index is returned once its left
			// edge is left of x.
			if (i <= chars-2) {
				if (xLeft[i] <= x) {
					if (xLeft[i+1] < x) {
						i++;
						continue;
					}
					return i;
				}
			} else if (i != chars-1 || xLeft[i] < x) {
				return chars-1;
			}
			i--;
		}
	}
	
	
	public Rect getLineRect(){
		return new Rect(xLeft[0], yMax, xLeft[chars-1] + xSize, yMax + ySize);
	}
	
	public Rect getLineRect(int x, int y) {
		if(!TextUtils.isEmpty(text)){
			int position = getWordPos(x, y);
			System.out.println("position:"+position);
			// Index 0 and a miss (-1) both fall through to selecting the whole line.
			if (position > 0) {
				char startChar = text.charAt(position);
				System.out.println("选中的字符:"+startChar);
				// index of the separator before / after the word
				int begin = 0;
				int end = text.length() - 1;
				// When no separator is found, begin stays 0 and end stays at the last index, and
				// both are then taken as line edges. For example, "ab cd" at position 4 gives
				// begin 2, and the word "cd" then runs to the line's right edge.
				for (int i = position - 1; i >= 0; i--) {
					char temp = text.charAt(i);
					System.out.println("text.charAt(i):"+temp);
					if(iscanspave(temp)){
						begin = i;
						break;
					}
				}
				for (int j = position + 1; j < text.length(); j++) {
					char temp = text.charAt(j);
					if(iscanspave(temp)){
						end = j;
						break;
					}
				}
				selecttext = text.substring(begin == 0 ? 0 : begin + 1,
						end == text.length() - 1 ? end + 1 : end);
				return new Rect(xLeft[begin == 0 ? 0 : begin + 1], yMax, 
						end == text.length() - 1 ? xLeft[chars-1] + xSize
								:xLeft[end], yMax + ySize);
			}
			
		}
		selecttext = text;
		return new Rect(xLeft[0], yMax, xLeft[chars-1]+ xSize, yMax + ySize);
	}
	
	/**
	 * Counts Java whitespace, the Chinese enumeration comma, comma, full stop and semicolon, and
	 * the ASCII comma and semicolon as word breaks.
	 */
	private boolean iscanspave(char ch){
		return Character.isWhitespace(ch)
				|| '、' == ch
				|| '，' == ch
				|| '。' == ch
				|| '；' == ch
				|| ',' == ch
				|| ';' == ch;
	}
	
	public Rect getLineRect(float zoom){
		// Each edge goes through PageLayout.mulDiv with zoom and the constant 7200 and is
		// truncated to int.
		int left = (int) PageLayout.mulDiv(xLeft[0], zoom, 7200.0F);
		int top = (int) PageLayout.mulDiv(yMax, zoom, 7200.0F);
		int right = (int) PageLayout.mulDiv(xLeft[chars-1] + xSize, zoom, 7200.0F);
		int bottom = (int) PageLayout.mulDiv(yMax + ySize, zoom, 7200.0F);
		return new Rect(left, top, right, bottom); 
	}

}
