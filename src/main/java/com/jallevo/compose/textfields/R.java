package com.jallevo.compose.textfields;

public final class R {
    private R() {
    }
}
