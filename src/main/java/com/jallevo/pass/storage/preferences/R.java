package com.jallevo.pass.storage.preferences;

public final class R {
  private R() {
  }
}
