/*
 * Models two-factor setup as a closed set of states: None, Starting, Started, Finishing and
 * Complete, plus StartFailed and FinishFailed for errors. The companion extension properties read
 * the error, request id or secret from any state. Each returns null when the current state does
 * not carry that value.
 */
package com.jallevo.pass

import com.jallevo.pass.accounts.TwoFactorRecoveryCode

internal sealed interface TwoFactorSetupState {
    object None : TwoFactorSetupState
    object Starting : TwoFactorSetupState
    /**
     * Started, Finishing and FinishFailed each hold both requestId and secret. Because of this,
     * any move between these three states can copy both values forward.
     */
    class Started(val requestId: String, val secret: String) : TwoFactorSetupState
    class FinishFailed(val reason: Throwable, val requestId: String, val secret: String) : TwoFactorSetupState
    class Finishing(val requestId: String, val secret: String) : TwoFactorSetupState
    class Complete(val backupCodes: List<TwoFactorRecoveryCode>) : TwoFactorSetupState
    class StartFailed(val reason: Throwable) : TwoFactorSetupState

    companion object {
        /**
         * Each of these getters lists every subtype in its when, with no else branch. Adding a new
         * state therefore forces all three getters to handle it.
         */
        val TwoFactorSetupState.error: Throwable?
            get() {
                return when (this) {
                    is StartFailed -> reason
                    is FinishFailed -> reason
                    is Complete,
                    Starting,
                    None,
                    is Started,
                    is Finishing -> null
                }
            }

        val TwoFactorSetupState.requestId: String?
            get() {
                return when (this) {
                    is Started -> requestId
                    is FinishFailed -> requestId
                    is Finishing -> requestId
                    is Complete,
                    Starting,
                    is StartFailed,
                    None -> null
                }
            }

        val TwoFactorSetupState.secret: String?
            get() {
                return when (this) {
                    is Started -> secret
                    is FinishFailed -> secret
                    is Finishing -> secret
                    is Complete,
                    Starting,
                    is StartFailed,
                    None -> null
                }
            }
    }
}
