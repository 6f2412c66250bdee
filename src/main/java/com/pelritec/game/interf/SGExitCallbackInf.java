/*
 * Callback given to SGExiterInf.exit; PELRITECExiter answers it only through onNo3rdExiterProvide.
 */
package com.pelritec.game.interf;

/**
 * onExit when the channel showed its own exit screen and the player left; onNo3rdExiterProvide when
 * the channel has none and the game must ask.
 */
public interface SGExitCallbackInf {

    void onExit();

    void onNo3rdExiterProvide();
}
