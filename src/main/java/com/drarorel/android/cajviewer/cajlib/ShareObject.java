/*
 * Empty serializable class with no fields or methods.
 */
package com.drarorel.android.cajviewer.cajlib;

import java.io.Serializable;

public class ShareObject implements Serializable {

}
