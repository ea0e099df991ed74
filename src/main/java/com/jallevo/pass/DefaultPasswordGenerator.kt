/*
 * Builds a random password as bytes from the alphabets a PasswordRule enables, drawing all
 * randomness from SecureRandom. It first places one character from each enabled alphabet, then
 * fills the remaining positions from a pool of all enabled alphabets, and finally shuffles the
 * whole password.
 */
package com.jallevo.pass

import java.security.SecureRandom
import kotlin.random.asKotlinRandom

internal object DefaultPasswordGenerator: RandomPasswordGenerator {

    override fun generate(rule: PasswordRule): ByteArray {
        val kotlinSecureRandom = SecureRandom().asKotlinRandom()
        val fields = ArrayList<ByteArray>()
        // At least one char from the selected alphabet
        if (rule.hasLowerCase) {
            fields.add(lowerCaseLettersSet)
        }

        if (rule.hasSymbols) {
            fields.add(symbolsSet)
        }

        if (rule.hasUppercase) {
            fields.add(upperCaseLettersSet)
        }

        if (rule.hasDigits) {
            fields.add(digitsSet)
        }

        fields.shuffle(kotlinSecureRandom)
        var usedCharacters = rule.length
        val password = ByteArray(rule.length)

        fields.forEachIndexed { index, field ->
            password[index] = field.random(kotlinSecureRandom)
            usedCharacters--
        }

        if (usedCharacters <= 0) {
            return password
        }

        // Concatenate every enabled alphabet into one pool, so each remaining position can come
        // from any of them.
        val collection = ByteArray(fields.sumOf { it.size } )
        var fieldIndex = 0
        fields.forEach {
            it.copyInto(collection, fieldIndex)
            fieldIndex += it.size
        }

        while (usedCharacters > 0) {
            collection.shuffle(kotlinSecureRandom)
            // Example: length 12 with four alphabets leaves 8 slots. If the pool holds more than 8
            // bytes, 8 consecutive bytes starting at a random index below size minus 8 fill
            // positions 4 through 11, and the loop ends. Otherwise the whole reshuffled pool is
            // copied and the loop runs again for what is left.
            if (usedCharacters < collection.size) {
                val suffixIndex = kotlinSecureRandom.nextInt(0, collection.size - usedCharacters)
                collection.copyInto(
                    destination = password,
                    destinationOffset = password.size - usedCharacters,
                    startIndex = suffixIndex,
                    endIndex = usedCharacters + suffixIndex
                )
                usedCharacters = 0
            } else {
                collection.copyInto(
                    destination = password,
                    destinationOffset = password.size - usedCharacters
                )
                usedCharacters -= collection.size
            }
        }
        // Without this shuffle the first positions would always hold the one guaranteed character
        // from each alphabet.
        password.shuffle(kotlinSecureRandom)
        return password
    }
}
