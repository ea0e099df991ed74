/*
 * Gathers the four welcome slide images, in order one to four, into one list on the first read,
 * then returns that same stored list on every later read.
 */
package com.jallevo.pass.illustrations

import com.jallevo.pass.PCloudPassIllustrations
import unnamed.Lists
import unnamed.VectorImage

private var __WelcomeScreenSlides: List<VectorImage>? = null

// Built on first access and cached afterwards.
val PCloudPassIllustrations.WelcomeScreenSlides: List<VectorImage>
    get() {
        if (__WelcomeScreenSlides != null) {
            return __WelcomeScreenSlides!!
        }
        __WelcomeScreenSlides = Lists.listOf(arrayOf(this.WelcomeSlide1, this.WelcomeSlide2, this.WelcomeSlide3, this.WelcomeSlide4))
        return __WelcomeScreenSlides!!
    }
