package com.jallevo.compose.adaptive;

public final class R {
    private R() {
    }
}
