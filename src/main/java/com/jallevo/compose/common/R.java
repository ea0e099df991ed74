package com.jallevo.compose.common;

public final class R {
    private R() {
    }
}
