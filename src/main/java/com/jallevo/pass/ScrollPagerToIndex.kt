/*
 * Suspending function object that scrolls the held pager to a fixed page index, calling
 * scrollToPage directly in the caller's coroutine.
 */
package com.jallevo.pass

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

internal class ScrollPagerToIndex(
  private val receiver: PagerState,
  private val index: Int
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(p1: CoroutineScope): Unit =
      receiver.scrollToPage(index)
}
