/*
 * Back-press handler that, when TIRAMISU support is on, also registers a platform callback built
 * from the B wrapper with the owner's back dispatcher at a given priority, and removes it again on
 * unregistration.
 */
package com.unity3d.player;

import android.app.Activity;
import android.app.Dialog;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

final class D extends C {
    /**
     * 可能为 null.
     */
    private OnBackInvokedCallback d = null;
    private OnBackInvokedDispatcher e_3;
    private int f;

    private D(OnBackInvokedDispatcher dispatcher, int priority, Runnable action) {
        super(action);
        this.f = priority;
        this.e_3 = dispatcher;
    }

    /**
     * Factory that picks D only for an Activity or Dialog owner on supporting platforms, otherwise
     * a plain C, and returns the handler already registered.
     */
    public static C a(Object owner, int priority, Runnable action) {
        C bph;
        if (PlatformSupport.TIRAMISU_SUPPORT && (owner instanceof Activity || owner instanceof Dialog)) {
            OnBackInvokedDispatcher dispatcher = e.a(owner);
            bph = new D(dispatcher, priority, action);
        } else {
            bph = new C(action);
        }
        bph.registerOnBackPressedCallback();
        return bph;
    }
    
    /**
     * 支持 TIRAMISU 时，另向分发器注册平台回调。
     */
    @Override
    protected void registerOnBackPressedCallback() {
        // This guard keeps a second registration from adding another platform callback.
        if (a != null) return;
        super.registerOnBackPressedCallback();
        if (PlatformSupport.TIRAMISU_SUPPORT) {
            // Built after super so that a already holds the B wrapper it needs.
            d_2 platformCallback = new d_2(this.a);
            this.d = platformCallback;
            e.a(e_3, f, platformCallback);
        }
    }

    @Override
    protected void unregisterOnBackPressedCallback() {
        // Nothing to remove if never registered; the platform callback is dropped first, then
        // super clears a.
        if (a == null) return;

        if (PlatformSupport.TIRAMISU_SUPPORT) {
            e.a(e_3, d);
            d = null;
        }

        super.unregisterOnBackPressedCallback();
    }
}
