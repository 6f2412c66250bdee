/*
 * Callback pair for an account click and an item click that carries a Bundle.
 */
package com.pelritec.game.interf;

import android.os.Bundle;

public interface OnOptionListener {

    void onAccountClick();

    void onItemClick(final Bundle bundle);
}
