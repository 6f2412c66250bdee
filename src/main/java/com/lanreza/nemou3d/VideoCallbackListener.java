/*
 * Implemented by the game side; Video sends it "finish" or "fail".
 */
package com.lanreza.nemou3d;

/**
 * Receives what became of a video that the game asked to play.
 */
public interface VideoCallbackListener {

    void onVideoCallback(String msg);
}
