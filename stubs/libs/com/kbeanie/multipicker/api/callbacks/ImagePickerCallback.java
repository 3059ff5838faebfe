/*
 * Stand-in for the kbeanie multipicker library (com.kbeanie.multipicker), which no registry serves.
 * Written from this app's calls only: the callback of ImagePicker.submit.
 */
package com.kbeanie.multipicker.api.callbacks;

import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.util.List;

public interface ImagePickerCallback {
    void onImagesChosen(List<ChosenImage> images);

    void onError(String message);
}
