/*
 * Writes an InAppUpdateConfig to JSON with DefaultInAppUpdateConfig and reads it back unchanged.
 * It also checks that JSON giving only the optional version is rejected rather than filled in.
 */
package com.jallevo.inappupdate

import com.jallevo.utils.jsonWriter
import com.jallevo.utils.readFromJson
import java.io.StringWriter
import javax.json.stream.JsonParsingException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class DefaultInAppUpdateConfigTest {
    @Test
    fun configReadsBackWhatItWritesAndNeedsBothVersions() {
        val config = InAppUpdateConfig(10, 20, setOf(7, 8))
        // use closes the writer before the StringWriter's text is read, so the text is complete
        // when it is parsed.
        val text = StringWriter().also { out -> jsonWriter(out).use { DefaultInAppUpdateConfig.writeValue(it, config) } }.toString()
        assertEquals(config, readFromJson(text) { DefaultInAppUpdateConfig.readValue(this) })
        // Only optional_update_version is present, so reading throws JsonParsingException: both
        // versions are required.
        assertThrows(JsonParsingException::class.java) {
            readFromJson("""{"optional_update_version": 3}""") { DefaultInAppUpdateConfig.readValue(this) }
        }
    }
}
