/*
 * One static slot shared between screens; the last write wins and it stays set until overwritten.
 */
package com.ralviria.foldergallery.util;

import com.ralviria.foldergallery.data.ImageData;

/** Hands the photo written by the editor to the screen that replaces it in the list. */
public class ImageEditHolder {
    public static ImageData editedImage;
}
