package com.jallevo.pass.crypto.android;

public final class R {
    private R() {
    }
}
