package com.jallevo.compose.menu.compose;

public final class R {
    private R() {
    }
}
