/*
 * Builds the Warning, Shield2fa and Key image vectors from PCloudPassIllustrations and checks
 * their sizes, viewports, fills and leading path commands, so a builder change that alters a
 * drawing fails here. Each vector is read as a tree: its root holds paths directly or inside
 * groups, and each path's pathData is the ordered list of drawing commands.
 */
package com.jallevo.imagevectors

import android.app.Application
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.graphics.vector.VectorGroup
import androidx.compose.ui.graphics.vector.VectorPath
import androidx.compose.ui.unit.dp
import com.jallevo.pass.PCloudPassIllustrations
import com.jallevo.pass.illustrations.Key
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The illustrations the error, 2FA and share screens draw, built through their compiled-form builders. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IllustrationVectorsTest {

    @Test
    fun warningAndShieldBuildAsTheScreensDrawThem() {
        val warning = PCloudPassIllustrations.Warning
        // The capitalised and lower-case accessors return the same ImageVector instance.
        assertSame(warning, PCloudPassIllustrations.warning)
        assertEquals(80.dp, warning.defaultWidth)
        assertEquals(73.dp, warning.defaultHeight)
        // The viewport is twice the dp size on each side, 160 by 146 for 80 by 73 dp, so one path
        // unit is half a dp.
        assertEquals(160f, warning.viewportWidth)
        assertEquals(146f, warning.viewportHeight)
        val path = warning.root.single() as VectorPath
        // The colour is written as a packed ARGB Long, the form Color(Long) takes.
        assertEquals(SolidColor(Color(4285820388L)), path.fill)
        assertEquals(PathFillType.NonZero, path.pathFillType)
        val nodes = path.pathData
        // The outline starts on the bottom edge, since y 146 is the viewport height. It then runs
        // 125 units right and turns through a relative arc.
        assertEquals(PathNode.MoveTo(17.563f, 146.0f), nodes[0])
        assertEquals(PathNode.RelativeHorizontalTo(125.0f), nodes[1])
        assertEquals(PathNode.RelativeArcTo(16.425f, 16.425f, 0.0f, false, false, 9.0f, -2.5f), nodes[2])
        // outer outline, inner outline, bar, dot
        assertEquals(4, nodes.count { it == PathNode.Close })
        // Each subpath opens with a MoveTo and ends with a Close, so four of each means four
        // subpaths drawn by this one path.
        assertEquals(4, nodes.count { it is PathNode.MoveTo })

        // Shield2fa: the ring and the shield each in a group of their own
        val groups = PCloudPassIllustrations.Shield2fa.root.toList()
        // root lists only the top-level children, here the two groups, each of which holds a
        // single path.
        assertEquals(2, groups.size)
        val ring = (groups[0] as VectorGroup).single() as VectorPath
        val shield = (groups[1] as VectorGroup).single() as VectorPath
        assertEquals(PathNode.MoveTo(40.5001f, 80.0004f), ring.pathData.first())
        assertEquals(PathNode.VerticalTo(28.3921f), shield.pathData[3])
    }

    @Test
    fun keyIsOneFilledPathWithItsHole() {
        val key = PCloudPassIllustrations.Key
        assertEquals(20.dp, key.defaultWidth)
        assertEquals(17.dp, key.defaultHeight)
        val path = key.root.single() as VectorPath
        // Key uses its own packed colour, which differs from Warning's.
        assertEquals(SolidColor(Color(4285623748L)), path.fill)
        assertEquals(PathNode.MoveTo(15.259f, 9.347f), path.pathData.first())
        // Two Close commands mean two subpaths in one filled path: the outline and its hole.
        assertEquals(2, path.pathData.count { it == PathNode.Close })
    }
}
