package com.jallevo.compose.menu;

public final class R {
    private R() {
    }
}
