/*
 * Callback through which framework calls such as SGCore.init report their SGResult; implementers
 * write only the two-argument method.
 */
package com.pelritec.game.interf;

import android.os.Bundle;

import com.pelritec.game.model.SGResult;

/**
 * A result with its extra values. A result without extras reaches the same method with an empty
 * bundle.
 */
public interface SGCommonResult {

    void onComplete(SGResult result, Bundle info);

    default void onComplete(SGResult result) {
        onComplete(result, new Bundle());
    }
}
