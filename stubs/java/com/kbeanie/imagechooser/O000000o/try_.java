// Stand-in for the image chooser library's result listener, under its shrunk names:
// ʻ(for_) gets the chosen image, ʻ(String) the reason a choice failed.
package com.kbeanie.imagechooser.O000000o;

public interface try_ {

    void ʻ(for_ image);

    void ʻ(String reason);
}
