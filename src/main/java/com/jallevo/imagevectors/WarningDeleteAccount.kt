package com.jallevo.imagevectors

import com.jallevo.pass.PCloudPassIllustrations

import unnamed.hf
import unnamed.me6
import unnamed.u61
import unnamed.a
import unnamed.x54
import unnamed.y68

/**
 * Cached in _warningDeleteAccount after the first read, so the path is built only once.
 */
public val PCloudPassIllustrations.warningDeleteAccount: x54
    get() {
        if (_warningDeleteAccount != null) return _warningDeleteAccount!!

        // The 160.1 matches the outline below: its steps add up to 46.8 + 66.4 + 46.9 = 160.1
        // across and 46.7 + 66.5 + 46.8 = 160 down.
        val builder = x54.a("WarningDeleteAccount", 160.1f, 160.0f, 160.1f, 160.0f, 0L, 0, false, 224)
        val fill = y68(u61.c(4285820388L))
        val path = me6()
        path.k(46.8f, 160.0f)
        path.i(0.0f, 113.3f)
        path.r(-66.5f)
        path.j(46.8f, -46.8f)
        path.h(66.4f)
        path.j(46.9f, 46.8f)
        path.r(66.4f)
        path.i(113.3f, 160.0f)
        path.c()
        // The second contour keeps 3.0 in from the first, e.g. starting at (3.0, 48.0) where the
        // outer side lies at x = 0.
        path.k(3.0f, 48.0f)
        path.r(63.8f)
        path.j(45.0f, 45.2f)
        path.h(64.0f)
        path.j(45.0f, -45.0f)
        path.r(-64.0f)
        path.j(-45.0f, -45.0f)
        path.i(48.2f, 3.0f)
        path.c()
        // The dot and bar are centred on x = 80, the same x the marks use in Warning.
        path.k(76.625f, 115.319f)
        path.b(4.519f, 4.519f, 0.0f, false, true, -1.375f, -3.307f)
        path.b(4.571f, 4.571f, 0.0f, false, true, 1.313f, -3.244f)
        path.a(4.433f, 4.433f, true, 80.0f, 107.4f)
        path.b(4.388f, 4.388f, 0.0f, false, true, 3.375f, 1.373f)
        path.b(4.289f, 4.289f, 0.0f, false, true, 1.375f, 3.244f)
        path.b(4.78f, 4.78f, 0.0f, false, true, -1.375f, 3.307f)
        path.b(4.438f, 4.438f, 0.0f, false, true, -3.375f, 1.436f)
        path.a(4.438f, 4.438f, true, 76.625f, 115.319f)
        hf.b(path, 77.875f, 92.172f, 77.438f, 48.746f)
        path.b(2.863f, 2.863f, 0.0f, false, true, 0.688f, -2.0f)
        path.a(2.361f, 2.361f, true, 80.0f, 46.0f)
        path.b(2.184f, 2.184f, 0.0f, false, true, 1.75f, 0.749f)
        path.b(2.859f, 2.859f, 0.0f, false, true, 0.688f, 2.0f)
        path.j(-0.374f, 43.426f)
        path.e(0.0f, 1.809f, -0.688f, 2.745f, -2.063f, 2.745f)
        path.n(77.937f, 93.981f, 77.875f, 92.172f)
        path.c()
        x54.a.b(builder, path.a, 0, fill, null, 0.0f, 0, 0, 4.0f)

        _warningDeleteAccount = builder.c()
        return _warningDeleteAccount!!
    }

private var _warningDeleteAccount: x54? = null
