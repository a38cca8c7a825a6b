// Stand-in for the kbeanie image chooser library: told the picture that was taken, or why none
// could be had.
package com.kbeanie.imagechooser.api;

public interface ImageChooserListener {

    void onImageChosen(ChosenImage image);

    void onError(String reason);
}
