/*
 * Declares the password service's account calls as functions. Each function is bound to a server
 * method path by @Method, sends its arguments under the names in @Parameter, and adds
 * DeviceVersionInfo as the request body where one is declared. Each returns a Call typed to the
 * response class it is parsed into, so picking a function also picks the response type. Several
 * flows span more than one call: a code is sent, checked, and then used by register, reset or
 * delete. Login can hand out a two-factor token that the verify2FAToken functions exchange for a
 * verification token for another login. Key changes and most 2FA calls also carry a timestamp and
 * a signature.
 */
package com.jallevo.pass.accounts.api

import com.jallevo.networking.api.ApiResponse
import com.jallevo.networking.api.Call
import com.jallevo.networking.api.Method
import com.jallevo.networking.api.Parameter
import com.jallevo.networking.api.RequestBody

import okio.ByteString

interface PasswordsAccountsApi {
    /**
     * Takes the same email and termsAccepted arguments as sendRegistrationCode, plus the code that
     * validateRegistrationCode checks. It returns SignInResponse, so a successful result holds the
     * access token and the account data together.
     */
    @Method(ApiMethods.Register)
    fun register(
            @Parameter("email") email: String,
            @Parameter("code") code: String,
            @Parameter("publickey") publicKey: ByteString,
            @Parameter("privatekey") privateKey: ByteString,
            @Parameter("termsaccepted") termsAccepted: String,
            @Parameter("timestamp") timestamp: Long,
            @Parameter("signature") signature: ByteString,
            @Parameter("language") language: String,
            @RequestBody info: DeviceVersionInfo
    ): Call<SignInResponse>

    /**
     * Unlike register and changeKeys, this names the account by its auth token and returns a plain
     * ApiResponse, not sign-in data.
     */
    @Method(ApiMethods.SetupKeys)
    fun setupKeys(
            @Parameter("auth") passwordsToken: String,
            @Parameter("publickey") publicKey: ByteString,
            @Parameter("privatekey") privateKey: ByteString,
            @Parameter("timestamp") timestamp: Long,
            @Parameter("signature") signature: ByteString
    ): Call<ApiResponse>

    /**
     * The three nullable arguments default to null, so a first attempt can pass only email,
     * signature, timestamp and info. twoFactorVerificationToken goes under "tfaverificationtoken",
     * the same key TwoFactorVerificationResponse reads its token from. restrictedAccessToken goes
     * under "auth", like the session tokens in the other calls.
     */
    @Method(ApiMethods.Login)
    fun login(
            @Parameter("email") email: String,
            @Parameter("tfaverificationtoken") twoFactorVerificationToken: String? = null,
            @Parameter("auth") restrictedAccessToken: String? = null,
            @Parameter("trustdevice") trustDevice: Boolean? = null,
            @Parameter("signature") signature: ByteString,
            @Parameter("timestamp") timestamp: Long,
            @RequestBody info: DeviceVersionInfo
    ): Call<SignInResponse>

    @Method("user/sendverifyemail")
    fun sendVerificationEmail(
            @Parameter("auth") passwordsToken: String
    ): Call<ApiResponse>

    @Method(ApiMethods.Logout)
    fun logout(
            @Parameter("auth") passwordsToken: String
    ): Call<ApiResponse>

    @Method("user/info")
    fun userInfo(
            @Parameter("auth") passwordsToken: String
    ): Call<PCloudPassAccountDataResponse>

    /**
     * Takes the same token as userInfo but parses into PCloudAccountDataResponse, not
     * PCloudPassAccountDataResponse.
     */
    @Method("user/getcloudtoken")
    fun exchangePCloudToken(
            @Parameter("auth") passwordsToken: String
    ): Call<PCloudAccountDataResponse>

    /**
     * Names the account by email alone, with no token, and sends DeviceVersionInfo as the body
     * like the sign-in calls.
     */
    @Method("user/getkeysbyemail")
    fun loadKeysForEmail(
            @Parameter("email") email: String,
            @RequestBody info: DeviceVersionInfo
    ): Call<GetKeysByEmailResponse>

    @Method("user/checkregistercode")
    fun validateRegistrationCode(
            @Parameter("email") email: String,
            @Parameter("code") code: String
    ): Call<ApiResponse>

    @Method("user/prepareregister")
    fun sendRegistrationCode(
            @Parameter("email") email: String,
            @Parameter("termsaccepted") termsAccepted: String
    ): Call<ApiResponse>


    @Method("user/preparereset")
    fun sendAccountResetCode(@Parameter("email") email: String): Call<ApiResponse>

    /**
     * Checks whether the account reset code is valid for the given email.
     */
    @Method("user/checkresetcode")
    fun validateAccountResetCode(
            @Parameter("email") email: String,
            @Parameter("code") code: String): Call<ApiResponse>

    /**
     * Same path as accountResetWithToken. This form names the account by email instead of an auth
     * token, sends a new key pair with a timestamp and signature, and returns SignInResponse.
     */
    @Method("user/resetbycode")
    fun accountReset(@Parameter("email") email: String,
                     @Parameter("code") code: String,
                     @Parameter("publickey") publicKey: ByteString,
                     @Parameter("privatekey") privateKey: ByteString,
                     @Parameter("timestamp") timestamp: Long,
                     @Parameter("signature") signature: ByteString,
                     @RequestBody info: DeviceVersionInfo): Call<SignInResponse>

    @Method("user/sendresetmail")
    fun resetPasswordsAccount(@Parameter("auth") passwordsToken: String): Call<ApiResponse>

    /**
     * changeKeys and changeKeysWithToken share ApiMethods.ChangeKeys and take the same key,
     * timestamp and signature arguments. They differ only in naming the account by "email" or by
     * "auth".
     */
    @Method(ApiMethods.ChangeKeys)
    fun changeKeys(@Parameter("email") email: String,
                   @Parameter("publickey") publicKey: ByteString,
                   @Parameter("privatekey") privateKey: ByteString,
                   @Parameter("timestamp") timestamp: Long,
                   @Parameter("signature") signature: ByteString
    ): Call<ApiResponse>

    @Method(ApiMethods.ChangeKeys)
    fun changeKeysWithToken(@Parameter("auth") passwordsToken: String,
                   @Parameter("publickey") publicKey: ByteString,
                   @Parameter("privatekey") privateKey: ByteString,
                   @Parameter("timestamp") timestamp: Long,
                   @Parameter("signature") signature: ByteString
    ): Call<ApiResponse>


    /**
     * sendAccountDeleteCode, validateAccountDeleteCode and accountDelete all name the account by
     * the same auth token. The last two also send the code.
     */
    @Method("user/preparedelete")
    fun sendAccountDeleteCode(@Parameter("auth") token: String): Call<ApiResponse>

    @Method("user/checkdeletecode")
    fun validateAccountDeleteCode(
            @Parameter("auth") token: String,
            @Parameter("code") code: String): Call<ApiResponse>

    /**
     * Returns SignInResponse rather than ApiResponse, so the reply is parsed with the sign-in
     * fields.
     */
    @Method("user/delete")
    fun accountDelete(@Parameter("auth") token: String,
                      @Parameter("code") code: String): Call<SignInResponse>


    /**
     * Same server path as validateAccountResetCode, but the account is named by the "auth" token
     * instead of an email, so both functions must keep that path in step.
     */
    @Method("user/checkresetcode")
    fun validateAccountResetCodeForToken(
            @Parameter("auth") token: String,
            @Parameter("code") code: String
    ): Call<ApiResponse>


    @Method("user/resetbycode")
    fun accountResetWithToken(@Parameter("auth") token: String,
                              @Parameter("code") code: String,
                              @Parameter("publickey") publicKey: ByteString,
                              @Parameter("privatekey") privateKey: ByteString,
                              @Parameter("timestamp") timestamp: Long,
                              @Parameter("signature") signature: ByteString,
                              @RequestBody info: DeviceVersionInfo): Call<SignInResponse>


    @Method("user/listtokens")
    fun listActiveTokens(
            @Parameter("auth") passwordsToken: String
    ): Call<ActivePassTokensInfoResponse>


    /**
     * Sends the address under "mail", not the "email" key the other calls use, and name is
     * optional with a null default.
     */
    @Method("feedback")
    fun sendFeedback(@Parameter("mail") email: String,
                     @Parameter("reason") reason: String,
                     @Parameter("message") message: String,
                     @Parameter(value = "name") name: String? = null
    ): Call<ApiResponse>


    /**
     * Sends the secret with a code, signed like the other 2FA changes. It gets the recovery codes
     * back in the same response type as get2FARecoveryCodes and reset2FARecoveryCodes.
     */
    @Method("user/tfa/activate")
    fun activate2FA(
            @Parameter("auth") passwordsToken: String,
            @Parameter("code") code: String,
            @Parameter("secret") secret: String,
            @Parameter("timestamp") timestamp: Long,
            @Parameter("signature") signature: ByteString
    ): Call<TwoFactorRecoveryCodesResponse>


    @Method("user/tfa/deactivate")
    fun deactivate2FA(
            @Parameter("auth") passwordsToken: String,
            @Parameter("timestamp") timestamp: Long,
            @Parameter("signature") signature: ByteString
    ): Call<ApiResponse>

    /**
     * Takes the same signed arguments and returns the same type as reset2FARecoveryCodes; only the
     * path differs.
     */
    @Method("user/tfa/getrecoverycodes")
    fun get2FARecoveryCodes(
            @Parameter("auth") passwordsToken: String,
            @Parameter("timestamp") timestamp: Long,
            @Parameter("signature") signature: ByteString): Call<TwoFactorRecoveryCodesResponse>

    @Method("user/tfa/resetrecoverycodes")
    fun reset2FARecoveryCodes(
            @Parameter("auth") passwordsToken: String,
            @Parameter("timestamp") timestamp: Long,
            @Parameter("signature") signature: ByteString
    ): Call<TwoFactorRecoveryCodesResponse>

    /**
     * Both verify functions post to the same path and send the two-factor token under "token", the
     * key SignInResponse fills twoFactorToken from. They differ only in sending "code" or
     * "recoverycode".
     */
    @Method("user/tfa/verifytoken")
    fun verify2FATokenUsingCode(
            @Parameter("token") twoFactorToken: String,
            @Parameter("code") code: String
    ): Call<TwoFactorVerificationResponse>


    @Method("user/tfa/verifytoken")
    fun verify2FATokenUsingRecoveryCode(
            @Parameter("token") twoFactorToken: String,
            @Parameter("recoverycode") recoveryCode: String
    ): Call<TwoFactorVerificationResponse>

    /**
     * Signed like the other 2FA calls, but the reply is parsed as GenerateTwoFactorSecretResponse.
     */
    @Method("user/tfa/getsecret")
    fun generate2FASecret(
            @Parameter("auth") passwordsToken: String,
            @Parameter("timestamp") timestamp: Long,
            @Parameter("signature") signature: ByteString): Call<GenerateTwoFactorSecretResponse>

    /**
     * os defaults to 1, so callers usually pass only the token.
     */
    @Method("user/setactivedevice")
    fun setActiveDevice(
        @Parameter("auth") passwordsToken: String,
        @Parameter("os") os: Int = 1
    ): Call<ApiResponse>


    /**
     * SendRegistrationCode, SendVerificationEmail, AccountReset and every 2FA constant equal
     * literal paths written directly on functions above. A path change must therefore be made in
     * both places; only Register, Login, Logout, SetupKeys and ChangeKeys are referenced by the
     * annotations.
     */
    object ApiMethods {
        const val Register = "user/register"
        const val SendRegistrationCode = "user/prepareregister"
        const val SendVerificationEmail = "user/sendverifyemail"
        const val AccountReset = "user/resetbycode"
        const val Login = "user/login"
        const val Logout = "user/logout"
        const val SetupKeys = "user/setupkeys"
        const val ChangeKeys = "user/changekeys"
        const val Activate2FA = "user/tfa/activate"
        const val Deactivate2FA = "user/tfa/deactivate"
        const val Get2FARecoveryCodes = "user/tfa/getrecoverycodes"
        const val Reset2FARecoveryCodes = "user/tfa/resetrecoverycodes"
        const val Verify2FAToken = "user/tfa/verifytoken"
        const val Generate2FASecret = "user/tfa/getsecret"
    }
}
