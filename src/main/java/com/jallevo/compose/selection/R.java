package com.jallevo.compose.selection;

public final class R {
    private R() {
    }
}
