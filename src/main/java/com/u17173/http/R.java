package com.u17173.http;

public final class R {
    private R() {

    }
}
