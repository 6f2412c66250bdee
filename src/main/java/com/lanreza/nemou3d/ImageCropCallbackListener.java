/*
 * Callback the host activity calls once with the image-picking outcome.
 */
package com.lanreza.nemou3d;

/**
 * Receives the picture that the player chose or took: its file path, or "cancel" or "fail".
 */
public interface ImageCropCallbackListener {

    void onImageCropCallback(String msg);
}
