/*
 * Serializable type with no fields, only a fixed serialVersionUID; CAJManager creates one per
 * reader launch.
 */
package com.drarorel.android.cajviewer.cajlib;

import java.io.Serializable;

public class CommentObject implements Serializable {

    private static final long serialVersionUID = -658519494795533159L;

}
