/*
 * One callback with no arguments, onComplete, for signalling that work has finished.
 */
package com.ralviria.foldergallery.listener;

public interface OnSaveCompleteListener {
    void onComplete();
}
