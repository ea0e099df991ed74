package com.jallevo.compose.operations;

public final class R {
    private R() {
    }
}
