/*
 * Text helpers: one bolds a substring inside an AnnotatedString, and the other splits a string on
 * runs of whitespace.
 */
package com.jallevo.utils

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import java.util.regex.Pattern

/**
 * Only the first occurrence is bolded, for example "Hello world" with "world" gives span 6 to 11.
 * Blank text or a missing part throws IllegalArgumentException.
 */
fun boldString(wholeText: String, boldPart: String): AnnotatedString {
    require(wholeText.isNotBlank() && wholeText.length >= boldPart.length)
    val index = wholeText.indexOf(boldPart)
    require(index >= 0) {
        "Whole text (\"$wholeText\") should contain bold part (\"$boldPart\")"
    }

    val spanStyles = listOf(
        AnnotatedString.Range(
            SpanStyle(
                fontWeight = FontWeight.Bold
            ),
            index,
            index + boldPart.length
        )
    )
    return AnnotatedString(wholeText, spanStyles = spanStyles)
}

/**
 * Splits this trimmed string to a list of strings delimited by one or more whitespace characters
 */
fun String.splitByBlank(): List<String> {
    val input = trim()
    val pattern = Pattern.compile("\\s+")
    val result = arrayListOf<String>()

    val matcher = pattern.matcher(input)
    // With no whitespace match, the trimmed input is returned whole; a blank input therefore
    // yields a single empty string.
    if (!matcher.find()) {
        result.add(input)
    } else {
        var lastStart = 0
        do {
            result.add(input.subSequence(lastStart, matcher.start()).toString())
            lastStart = matcher.end()
        } while (matcher.find())

        // After the last separator, the tail adds the final word, so "a  b" gives "a" and "b".
        result.add(input.subSequence(lastStart, input.length).toString())
    }

    return result
}
