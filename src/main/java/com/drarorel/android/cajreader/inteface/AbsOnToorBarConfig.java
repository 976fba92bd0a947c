/*
 * Abstract base for toolbar configurations; subclasses must supply every feature switch.
 */
package com.drarorel.android.cajreader.inteface;

public abstract class AbsOnToorBarConfig implements OnToorbarConfig {

}
