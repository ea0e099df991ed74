package com.jallevo.pass.utils.domains;

public final class R {
  private R() {
  }
}
