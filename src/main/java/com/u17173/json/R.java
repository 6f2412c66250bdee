package com.u17173.json;

public final class R {
    private R() {
    }
}
