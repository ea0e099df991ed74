package com.jallevo.pass

import android.content.Context
import android.content.Intent
import android.os.Bundle

object AutoFillContract {

    /**
     * Holds the EntrySaveData.Plaintext put by createSaveSuggestionIntent.
     */
    const val EXTRA_DATA = "com.jallevo.pass.autofill.EntrySaveData"

    /**
     *  Key for retrieving the [AutofillId]s of individual form fields
     *  from a client's Intent while invoking [AutoFillSaveActivity]
     */
    const val EXTRA_AUTOFILL_DATA = "com.jallevo.pass.autofill.AutofillData"

    /**
     * Key for retrieving the Id of an [EntrySaveData] from a client's Intent while invoking [AutoFillSaveActivity] in edit mode.
     */
    const val EXTRA_ENTRY_ID = "com.jallevo.pass.autofill.EntryId"

    /**
     * Key for retrieving the entry types that the autofill picker would be able to request from a client's Intent.
     */
    const val EXTRA_ENTRY_TYPES = "com.jallevo.pass.autofill.EntryTypes"

    /**
     * Action key used to create new [Intent], whose responsible for creating new Entry in pCloud Pass
     * and which would be used when invoking [AutoFillSaveActivity] to create new entry.
     */
    const val ACTION_CREATE = "com.jallevo.pass.autofill.CreateEntry"

    /**
     * Action key used to create new [Intent], whose responsible for editing Entry in pCloud Pass
     * and which would be used when invoking [AutoFillSaveActivity] to edit existing entry.
     */
    const val ACTION_EDIT = "com.jallevo.pass.autofill.EditEntry"


    /**
     * Fully qualified class names, resolved by setClassName within the given context's own
     * package.
     */
    const val COMPONENT_AUTOFILL_PICKER_ACTIVITY =
        "com.jallevo.pass.AutoFillPickerActivity"

    const val COMPONENT_AUTOFILL_RESPONSE_ACTIVITY =
        "com.jallevo.pass.AutoFillResponseActivity"

    const val COMPONENT_AUTOFILL_SAVE_ACTIVITY =
        "com.jallevo.pass.AutoFillSaveActivity"

    /**
     * Private; read and write it only through the Bundle extensions below.
     */
    private const val KEY_DATASET_COUNT = "com.jallevo.pass.autofill.DatasetCount"

    /**
     * A null filter omits EXTRA_ENTRY_TYPES entirely, while an empty set still adds an empty
     * array. The set is stored as a String array, not a Set.
     */
    fun createAutoFillPickerIntent(context: Context, entryTypesFilter: Set<String>? = null): Intent {
        return Intent()
            .setClassName(context, COMPONENT_AUTOFILL_PICKER_ACTIVITY)
            .apply {
                entryTypesFilter?.let {
                    putExtra(EXTRA_ENTRY_TYPES, it.toTypedArray())
                }
            }
    }

    fun createAutoFillResponseIntent(context: Context): Intent {
        return Intent()
            .setClassName(context, COMPONENT_AUTOFILL_RESPONSE_ACTIVITY)
    }

    /**
     * The action encodes the mode. With an entryId it is ACTION_EDIT plus EXTRA_ENTRY_ID; without
     * one it is ACTION_CREATE with no id extra.
     */
    fun createSaveSuggestionIntent(
        context: Context,
        data: EntrySaveData.Plaintext,
        entryId: Long? = null,
    ): Intent {
        return Intent()
            .setClassName(context, COMPONENT_AUTOFILL_SAVE_ACTIVITY)
            .putExtra(EXTRA_DATA, data).also { intent ->
                if (entryId != null) {
                    intent.action = ACTION_EDIT
                    intent.putExtra(EXTRA_ENTRY_ID, entryId)
                } else {
                    intent.action = ACTION_CREATE
                }
            }
    }


    fun Bundle.addDataSetCount(count: Int) = this.apply {
        putInt(KEY_DATASET_COUNT, count)
    }

    /**
     * Returns 0 when no count was ever added.
     */
    fun Bundle.getDataSetCount() = getInt(KEY_DATASET_COUNT, 0)

}
