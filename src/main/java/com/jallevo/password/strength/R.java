package com.jallevo.password.strength;

public final class R {
  private R() {
  }
}
