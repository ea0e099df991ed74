/*
 * Four nullable values sit behind an interface: active device, active OS, a temporary token and a
 * switch-device flag. The companion invoke allows RestrictedAccessData(...) with named arguments,
 * leaves the rest null, and returns DefaultRestrictedAccessData.
 */
package com.jallevo.pass.accounts

public interface RestrictedAccessData {
  public val currentActiveDevice: String?

  public val currentActiveOS: Int?

  public val tempToken: String?

  public val canSwitchDevice: Boolean?

  public companion object {
    public operator fun invoke(
      tempToken: String? = null,
      canSwitchDevice: Boolean? = null,
      currentActiveDevice: String? = null,
      currentActiveOS: Int? = null,
    ): RestrictedAccessData =
        DefaultRestrictedAccessData(
        tempToken = tempToken,
        canSwitchDevice = canSwitchDevice,
        currentActiveDevice = currentActiveDevice,
        currentActiveOS = currentActiveOS
    )
  }
}
