// Stand-in for the image chooser library's chosen image; ʻ() is the path of the original file.
package com.kbeanie.imagechooser.O000000o;

public class for_ {

    private final String filePathOriginal;

    for_(String filePathOriginal) {
        this.filePathOriginal = filePathOriginal;
    }

    public String ʻ() {
        return filePathOriginal;
    }
}
