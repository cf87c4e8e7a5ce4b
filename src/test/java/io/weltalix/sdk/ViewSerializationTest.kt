/*
 * Checks serializeView and getViewTree on laid-out views. show() gives each view a known size so
 * that sizes and screen positions can be compared exactly. One test covers colours and
 * per-character text glyphs, and the other covers the pruning of views that cannot be seen.
 */
package io.weltalix.sdk

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ViewSerializationTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun show(vararg views: View): LinearLayout {
        val layout = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        // Each child gets 200 by 100 px, which the size assertions below rely on.
        views.forEach { layout.addView(it, 200, 100) }
        activity.setContentView(layout)
        // Idling runs the pending layout pass, so sizes and locations are set before serializing.
        shadowOf(Looper.getMainLooper()).idle()
        return layout
    }

    @Test
    fun serializesSizeOriginColoursAndOneGlyphPerCharacter() {
        val text = TextView(activity).apply { text = "Hi"; setTextColor(Color.RED) }
        val coloured = View(activity).apply { setBackgroundColor(Color.rgb(0x33, 0x66, 0xCC)) }
        val shaped = View(activity).apply { background = GradientDrawable() }
        val layout = show(text, coloured, shaped)

        val serialized = serializeView(layout)!!
        assertEquals(3, serialized.childrenCount)
        val (textNode, colouredNode, shapedNode) = serialized.childrenList
        val location = IntArray(2).also { coloured.getLocationOnScreen(it) }
        assertEquals(200f, colouredNode.size.width)
        assertEquals(100f, colouredNode.size.height)
        assertEquals(location[0].toFloat(), colouredNode.origin.x)
        assertEquals(location[1].toFloat(), colouredNode.origin.y)
        // Colours are written as #rrggbbaa with alpha last; the helper below turns 0x80FF0000 into
        // #ff000080.
        assertEquals("#3366ccff", colouredNode.layer.backgroundColor)
        // A background that is not a plain colour gets the grey border instead.
        assertEquals("", shapedNode.layer.backgroundColor)
        assertEquals("#E0E0E0FF", shapedNode.layer.borderColor)
        assertEquals(1f, shapedNode.layer.borderWidth)

        // A TextView's node has one child per character, and each child carries that character and
        // its colour.
        assertEquals(listOf("H", "i"), textNode.childrenList.map { it.text.data })
        assertTrue(textNode.childrenList.all { it.text.color == "#ff0000ff" })
        val glyphX = textNode.childrenList.map { it.origin.x }
        assertTrue(glyphX[0] >= textNode.origin.x && glyphX[1] > glyphX[0])
        assertEquals("#ff000080", getHexStringForArgb(0x80FF0000.toInt()))
    }

    @Test
    fun prunesHiddenInvisibleAndZeroSizeViewsWithTheirSubtrees() {
        val gone = LinearLayout(activity).apply { visibility = View.GONE; addView(TextView(context).apply { text = "x" }) }
        val invisible = View(activity).apply { visibility = View.INVISIBLE }
        val empty = View(activity)
        val kept = View(activity)
        val layout = show(gone, invisible, empty, kept)
        (empty.layoutParams as LinearLayout.LayoutParams).height = 0
        empty.requestLayout()
        shadowOf(Looper.getMainLooper()).idle()

        // Of the four children only kept survives: the gone, invisible and zero-height views are
        // dropped together with their subtrees.
        assertEquals(1, serializeView(layout)!!.childrenCount)
        assertNull(serializeView(invisible))
        assertNull(serializeView(empty))
        // getViewTree prunes nothing. Its lines are root (0), gone layout (1), its TextView (2),
        // invisible (3), empty (4) and kept (5), each level indented two more spaces. The gone
        // layout reports 0 by 0.
        val tree = getViewTree(layout).lines()
        assertTrue(tree[0].startsWith("[LinearLayout]: width: "))
        assertEquals("  [LinearLayout]: width: 0 height: 0", tree[1])
        assertTrue(tree[2].startsWith("    [TextView]: "))
        assertEquals("  [View]: width: 200 height: 100", tree[5])
    }
}
