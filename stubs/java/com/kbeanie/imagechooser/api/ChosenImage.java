// Stand-in for the image chooser library's chosen image; getFilePathOriginal() is the path of the original file.
package com.kbeanie.imagechooser.api;

public class ChosenImage {

    private final String filePathOriginal;

    ChosenImage(String filePathOriginal) {
        this.filePathOriginal = filePathOriginal;
    }

    public String getFilePathOriginal() {
        return filePathOriginal;
    }
}
