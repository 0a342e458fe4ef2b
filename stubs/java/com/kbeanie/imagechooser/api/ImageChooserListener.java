// Stand-in for the image chooser library's result listener:
// onImageChosen gets the chosen image, onError the reason a choice failed.
package com.kbeanie.imagechooser.api;

public interface ImageChooserListener {

    void onImageChosen(ChosenImage image);

    void onError(String reason);
}
