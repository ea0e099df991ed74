/*
 * Validates each tag name, taken from the keys of the container's tags map. A name may be blank,
 * but it must not be empty or null and must fit in 64 bytes. String errors are translated into
 * tag-specific errors.
 */
package com.jallevo.validators

import com.jallevo.EntryTagContainer

object EntryTagContainerValidator : Validator<EntryTagContainer, EntryTagValidationError>() {

    const val MAX_NAME_BYTE_LENGTH: Int = 64

    val nameValidator = DynamicStringValidator(DynamicStringConfig.Builder().apply {
        setMaxUtf8Length(MAX_NAME_BYTE_LENGTH)
        setBlankSpaceType(StringBlankSpaceType.ALLOW_BLANK_NOT_EMPTY)
        setAllowNull(false)
    }.build())

    /**
     * Only the empty and too-long string errors map to tag errors. Any other error kind throws
     * UnsupportedOperationException.
     */
    private val delegate: Validator<String, EntryTagValidationError> =
        nameValidator.mapResultBy { name: String?, error: DynamicStringValidationError ->
            when (error) {
                DynamicStringValidationError.EmptyNotAllowed -> EntryTagValidationError.NameCannotBeEmpty

                is DynamicStringValidationError.MaxUtf8LengthExceeded -> EntryTagValidationError.NameTooLong(
                    name = name!!
                )

                else -> throw UnsupportedOperationException()
            }
        }

    override fun validate(input: EntryTagContainer): ValidationResult<out EntryTagValidationError> {
        // Only the map's keys are checked here, not its values.
        return input.tags.keys.validateWith(delegate)
    }
}
