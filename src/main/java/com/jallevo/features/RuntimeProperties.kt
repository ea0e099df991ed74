/*
 * A single global registry that hands every call to one DefaultPropertyRegistry instance.
 */
package com.jallevo.features

object RuntimeProperties: PropertyRegistry by DefaultPropertyRegistry()
