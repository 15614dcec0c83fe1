/*
 * Lists the two modes a file chooser can work in: open and save.
 */
package com.calnolio.document.attribute;

public enum FileChooserMode { OPEN, SAVE }
