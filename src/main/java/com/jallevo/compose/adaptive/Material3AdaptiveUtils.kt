/*
 * Turns the current window's size class into yes/no checks, each comparing its minWidthDp or
 * minHeightDp with a fixed dp threshold. Every "at most" check is the negation of the next larger
 * "at least" check, so each such pair splits windows into two groups with no overlap.
 */
package com.jallevo.compose.adaptive

import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.runtime.Composable

@Composable
fun isCompactWidth(): Boolean = !(currentWindowAdaptiveInfo().windowSizeClass.minWidthDp >= 600)

@Composable
fun isCompactHeight(): Boolean = !(currentWindowAdaptiveInfo().windowSizeClass.minHeightDp >= 480)

@Composable
fun isAtLeastMediumWidth(): Boolean = currentWindowAdaptiveInfo().windowSizeClass.minWidthDp >= 600

@Composable
fun isAtLeastMediumHeight(): Boolean = currentWindowAdaptiveInfo().windowSizeClass.minHeightDp >= 480

@Composable
fun isAtLeastExpandedWidth(): Boolean = currentWindowAdaptiveInfo().windowSizeClass.minWidthDp >= 840

@Composable
fun isAtLeastExpandedHeight(): Boolean = currentWindowAdaptiveInfo().windowSizeClass.minHeightDp >= 900

@Composable
fun isAtLeastLargeWidth(): Boolean = currentWindowAdaptiveInfo().windowSizeClass.minWidthDp >= 1200

@Composable
fun isAtLeastExtraLargeWidth(): Boolean = currentWindowAdaptiveInfo().windowSizeClass.minWidthDp >= 1600

/**
 * Because the 900 check is negated, compact and medium heights both count: minHeightDp 480 gives
 * true here.
 */
@Composable
fun isAtMostMediumHeight(): Boolean = !isAtLeastExpandedHeight()


@Composable
fun isAtMostExpandedWidth(): Boolean = !isAtLeastLargeWidth()

/**
 * The two checks overlap. With minWidthDp 600, both this and isAtLeastMediumWidth return true.
 */
@Composable
fun isAtMostMediumWidth(): Boolean = !isAtLeastExpandedWidth()


@Composable
fun isAtMostLargeWidth(): Boolean = !isAtLeastExtraLargeWidth()
