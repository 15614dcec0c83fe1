package com.calnolio.osnative.functions.filechooser;

public enum FileChooserType { OPEN, SAVE }
