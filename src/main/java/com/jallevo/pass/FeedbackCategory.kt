package com.jallevo.pass

/**
 * Each categoryName is a fixed English label, not a string resource.
 */
enum class FeedbackCategory(val categoryName: String) {
    Technical("I have a Technical issue"),
    Payments("I have a Payment question"),
    TwoFactor("I have a 2FA issue"),
    Autofill("I have a Autofill issue"),
    Suggestion("I have a Suggestion"),
    Other("Other Questions")
}
