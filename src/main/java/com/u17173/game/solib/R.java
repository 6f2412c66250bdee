package com.u17173.game.solib;

public final class R {

    private R() {
    }
}
