package com.jallevo.compose.viewmodel;

public final class R {
    private R() {
    }
}
