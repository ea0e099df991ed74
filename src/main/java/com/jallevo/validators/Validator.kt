/*
 * Combines validators, each of which checks one input and returns a ValidationResult. Extension
 * functions run a validator over every item of an iterable, or change its input or its failure
 * reason. `of` and `chain` join several validators into one that runs them in list order and stops
 * at the first Invalid. Each combinator returns an anonymous Validator that holds its source
 * validators or lambdas and calls them again on every validate call.
 */
package com.jallevo.validators

/**
 * Because T is `in` and R is `out`, a validator for a supertype input can stand in for a subtype
 * input, and one with a narrower result type can stand in for a wider one.
 */
abstract class Validator<in T, out R> {

    abstract fun validate(input: T): ValidationResult<out R>

    companion object {
        // Returns the first invalid result among the items, or a valid result if all pass.
        fun <T, R> Iterable<T>.validateWith(validator: Validator<T, out R>): ValidationResult<out R> {
            // Items are checked in iteration order, and none after the first failure is validated.
            // An empty iterable yields a new Valid.
            for (item in this) {
                val result = validator.validate(item)
                if (!result.isValid) {
                    return result
                }
            }
            return ValidationResult.Valid()
        }

        fun <T, R> Validator<T, R>.forIterables(): Validator<Iterable<T>, R> {
            return object : Validator<Iterable<T>, R>() {
                override fun validate(input: Iterable<T>): ValidationResult<out R> {
                    // The label is required here: a plain `this` would be the wrapper itself,
                    // which takes an Iterable, not a T.
                    return input.validateWith(this@forIterables)
                }
            }
        }

        fun <T> of(validator1: Validator<T, *>, validator2: Validator<T, *>, vararg validators: Validator<T, *>): Validator<T, *> {
            // With two fixed parameters, a call with fewer than two validators does not compile.
            // The order is validator1, validator2, then the varargs.
            return of(buildList<Validator<T, *>> {
                add(validator1)
                add(validator2)
                addAll(validators)
            })
        }

        fun <T> of(validators: Iterable<Validator<T, *>>): Validator<T, *> {
            // The list is copied once when the combined validator is built, so the Iterable is
            // traversed only once.
            val validatorsList = validators.toList()
            // Because the list is non-empty, the starting Valid is always replaced. With [a, b]
            // both valid, b's own result is returned. If a is Invalid, b never runs.
            require(validatorsList.isNotEmpty()) { "Empty validators collection." }
            // The result type widens to Any? because the validators may have different result
            // types.
            return object : Validator<T, Any?>() {
                override fun validate(input: T): ValidationResult<out Any?> {
                    var lastResult: ValidationResult<out Any?> = ValidationResult.Valid()
                    for (validator in validatorsList) {
                        lastResult = validator.validate(input)
                        if (lastResult is ValidationResult.Invalid) {
                            break
                        }
                    }
                    return lastResult
                }
            }
        }

        fun <T, R> chain(validator1: Validator<T, out R>, validator2: Validator<T, out R>, vararg validators: Validator<T, out R>): Validator<T, out R> {
            return chain(buildList<Validator<T, out R>> {
                add(validator1)
                add(validator2)
                addAll(validators)
            })
        }

        // Runs the validators in order and stops at the first invalid result.
        fun <T, R> chain(validators: Iterable<Validator<T, out R>>): Validator<T, out R> {
            // This works the same way as `of`, but keeps one shared result type R.
            val validatorsList = validators.toList()
            require(validatorsList.isNotEmpty()) { "Empty validators collection." }
            return object : Validator<T, R>() {
                override fun validate(input: T): ValidationResult<out R> {
                    var lastResult: ValidationResult<out R> = ValidationResult.Valid()
                    for (validator in validatorsList) {
                        lastResult = validator.validate(input)
                        if (lastResult is ValidationResult.Invalid) {
                            break
                        }
                    }
                    return lastResult
                }
            }
        }

        fun <T1, T2, R1, R2 : Any> Validator<T1, R1>.mapBy(inputSelector: (T2) -> T1, resultMapper: (T1, R1) -> R2): Validator<T2, R2> {
            return object : Validator<T2, R2>() {
                override fun validate(input: T2): ValidationResult<out R2> {
                    val originalInput = inputSelector(input)
                    val result = this@mapBy.validate(originalInput)
                    // The failure reason is mapped with the selected T1 value, not the outer T2
                    // input. A Valid result is replaced by a new Valid, so anything it held is
                    // dropped.
                    return when (result) {
                        is ValidationResult.Invalid -> ValidationResult.Invalid(resultMapper(originalInput, result.reason))
                        is ValidationResult.Valid -> ValidationResult.Valid()
                    }
                }
            }
        }

        fun <T1, T2, R> Validator<T1, R>.mapInputBy(keySelector: (T2) -> T1): Validator<T2, R> {
            return object : Validator<T2, R>() {
                override fun validate(input: T2): ValidationResult<out R> {
                    val originalInput = keySelector(input)
                    // The inner result is returned unchanged, Valid or Invalid.
                    return this@mapInputBy.validate(originalInput)
                }
            }
        }

        fun <T, R1, R2 : Any> Validator<T, R1>.mapResultBy(mapper: (T, R1) -> R2): Validator<T, R2> {
            return object : Validator<T, R2>() {
                override fun validate(input: T): ValidationResult<out R2> {
                    // The mapper receives the same input that was passed to validate, together
                    // with the original reason.
                    return when (val result = this@mapResultBy.validate(input)) {
                        is ValidationResult.Invalid -> ValidationResult.Invalid(mapper(input, result.reason))
                        is ValidationResult.Valid -> ValidationResult.Valid()
                    }
                }
            }
        }
    }
}
