package com.jallevo

import androidx.compose.runtime.Composable
import unnamed.ab7
import unnamed.em5
import unnamed.mx0

@Composable
fun DragHandle(
    modifier: em5 = em5.a,
) {
    // The caller's modifier is passed on unchanged, and the trailing lambda is empty.
    mx0.b(modifier, ab7.a(4)) {}
}
