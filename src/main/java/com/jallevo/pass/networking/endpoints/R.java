package com.jallevo.pass.networking.endpoints;

public final class R {
    private R() {
    }
}
