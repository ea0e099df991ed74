/*
 * Names the four edges that LazyListStateSource measures scroll distance from.
 */
package com.jallevo.compose.material3

enum class Gravity private constructor() {
  Top,
  Bottom,
  Start,
  End
}
