/*
 * Unchecked exception whose message embeds the text and the config, and prints "null" when no
 * config is given.
 */
package com.jallevo.validators

class InvalidDynamicStringConfigException(message: String, config: DynamicStringConfig? = null) :
    RuntimeException("InvalidDynamicStringConfigException: $message\n config = $config\n")
