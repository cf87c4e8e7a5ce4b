/*
 * Converts the visible part of an Android view hierarchy into protobuf View messages, and starts
 * the SDK's recording. serializeView walks the tree depth-first. For each view it records the
 * screen-space size and position, z, alpha and a background colour string, and it expands each
 * TextView into one child message per character through serializeTextView. The colour helpers turn
 * Android ARGB ints into "#rrggbbaa" strings. WeltaLix.start builds the database, session, frame
 * processor, window callback wrapper and sync manager, then hooks them onto the activity's decor
 * view so that recording runs on each draw. getViewTree produces an indented text dump of a view
 * tree for debugging.
 */
package io.weltalix.sdk

import android.app.Activity
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.ActionBarContainer
import androidx.room.Room
import io.weltalix.sdk.database.WeltalixDatabase
import java.lang.reflect.Field
import unnamed.FrameOuterClass
import unnamed.layer
import unnamed.origin
import unnamed.size
import unnamed.text
import unnamed.view

fun serializeView(view: View): FrameOuterClass.View? {
    // The builder lambda is inlined, so each return null below leaves serializeView itself, and
    // the caller then skips this view together with its whole subtree.
    return view {
        if (!view.isShown) {
            return null
        }

        if (view.visibility != View.VISIBLE) {
            return null
        }

        if (view.height == 0 || view.width == 0) {
            return null
        }

        size = size {
            height = view.height.toFloat()
            width = view.width.toFloat()
        }

        origin = origin {
            val location = IntArray(2)
            // getLocationOnScreen fills [x, y] with absolute screen pixels, so every origin,
            // nested ones included, is in screen coordinates rather than relative to the parent.
            view.getLocationOnScreen(location)
            x = location[0].toFloat()
            y = location[1].toFloat()
        }


        layer = layer {
            zIndex = view.z
            opacity = view.alpha  // Set the opacity from the view's alpha
            // This is the fallback handed to getColorForState when the tint list has no entry for
            // the current drawable state; it has no alpha byte, so getHexStringForArgb turns it
            // into "#e0e0e000".
            val statefulSelectorColor = 0xE0E0E0
            val backgroundTintColor = view.backgroundTintList?.getColorForState(view.getDrawableState(), statefulSelectorColor)
            // backgroundColor can be assigned up to three times below and the last write wins: a
            // ColorDrawable background overrides the tint, and an ImageView always ends with its
            // tint or the grey default.
            if (backgroundTintColor != null) {
                backgroundColor = getHexStringForArgb(backgroundTintColor)
            }

            if (view.background != null) {
                // This drawable's colour is read from the container's private field, which assumes
                // the view is an ActionBarContainer; a background that is not a ColorDrawable, such
                // as a gradient or an image, gives no colour.
                if (view.background.javaClass.name == "androidx.appcompat.widget.ActionBarBackgroundDrawable") {
                    val actionBarContainer = view as ActionBarContainer
                    // getDeclaredField throws NoSuchFieldException if the class has no field of
                    // that name.
                    val field = ActionBarContainer::class.java.getDeclaredField("mBackground")
                    field.setAccessible(true)
                    val actionBarBackground = field.get(actionBarContainer) as? ColorDrawable
                    if (actionBarBackground != null) backgroundColor = getHexStringForRgbAndAlpha(actionBarBackground.color, actionBarBackground.alpha)
                } else {
                    // Set the background color from the view's background drawable
                    val backgroundColorString = serializeDrawableColor(view.background)
                    if (backgroundColorString != null) {
                        backgroundColor = backgroundColorString
                    } else {
                        // Set the border for the specified view
                        borderWidth = 1f
                        borderColor = "#E0E0E0FF"
                        borderStyle = "solid"
                    }
                }
            }
            // ImageView: background from its tint list, or a default grey
            if (view is ImageView) {
                val imageBackgroundTintColor = view.backgroundTintList?.getColorForState(view.getDrawableState(), statefulSelectorColor)
                if (imageBackgroundTintColor != null) {
                    backgroundColor = getHexStringForArgb(imageBackgroundTintColor)
                } else {
                    backgroundColor = "#E0E0E0FF"
                }
            }
        }

        if (view is TextView) {
            val serializedTextView = serializeTextView(view)
            // Each character of the text becomes its own child, placed ahead of any ViewGroup
            // children.
            for (child in serializedTextView) {
                children += child
            }
        }

        if (view is ViewGroup) {
            // Children are visited in index order and recursively, so the message tree mirrors the
            // view tree minus the views dropped by the checks above.
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)

                val serializedChild = serializeView(child)
                if (serializedChild != null) {
                    children += serializedChild
                }
            }
        }
    }
}

fun getHexStringForArgb(argb: Int): String {
    // Splits a packed ARGB int and reorders it to RGBA: 0x80FF0000 gives rgb 0xFF0000 and alpha
    // 0x80, and the result is "#ff000080".
    val rgb = convertArgbToRgb(argb)
    val alpha = getAlphaFromArgb(argb)
    return getHexStringForRgbAndAlpha(rgb, alpha)
}

fun convertArgbToRgb(argb: Int): Int {
    // The and 0xFF masks clear the sign bits that shr carries in for colours whose alpha is 0x80
    // or more.
    val red = (argb shr 16) and 0xFF
    val green = (argb shr 8) and 0xFF
    val blue = argb and 0xFF
    return (red shl 16) or (green shl 8) or blue
}

fun getAlphaFromArgb(argb: Int): Int {
    return (argb shr 24) and 0xFF
}

fun serializeDrawableColor(drawable: Drawable): String? {
    // ColorDrawable.color carries alpha in its top byte; getHexStringForRgbAndAlpha drops that
    // byte and appends drawable.alpha instead.
    if (drawable is ColorDrawable) {
        return getHexStringForRgbAndAlpha(drawable.color, drawable.alpha)
    }
    return null
}

fun getHexStringForRgbAndAlpha(color: Int, alpha: Int): String {
    // Shifting left by eight moves RGB into the upper three bytes, and the 0xffffffff mask drops
    // the old top byte; for example, color 0xFF336699 with alpha 255 gives 0x336699FF.
    val colorAndAlpha = (color.toLong() shl 8) or alpha.toLong()
    val hexString = java.lang.Long.toHexString(colorAndAlpha and 0xffffffffL)
    // toHexString omits leading zeros and uses lowercase, so the result is padded to eight digits:
    // rgb 0x000012 with alpha 0x34 gives "1234", returned as "#00001234".
    return "#" + "0".repeat(8 - hexString.length) + hexString
}

fun getViewTree(root: ViewGroup): String {
    fun getViewDesc(v: View): String {
        return "[${v::class.simpleName}]: width: ${v.width} height: ${v.height}"
    }

    val output = StringBuilder()
    output.append(getViewDesc(root))
    for (idx in 0 until root.childCount) {
        val v = root.getChildAt(idx)
        output.append("\n")
        if (v is ViewGroup) {
            // A nested group is rendered recursively and each line of its block gets two more
            // spaces, so depth shows as indentation; leaf views get the same two-space indent
            // directly.
            output.append(getViewTree(v).prependIndent("  "))
        } else {
            output.append("  ").append(getViewDesc(v))
        }
    }
    return output.toString()
}

fun serializeTextView(view: TextView): Array<FrameOuterClass.View> {
    var children = arrayOf<FrameOuterClass.View>()

    // A TextView that shows only its hint yields no children.
    if (view.hint?.length ?: 0 > 0 && view.text.length == 0) {
        return children
    }

    var text = ""
    if (view.hint?.length ?: 0 > 0) {
        text = view.hint.toString()
    }

    if (view.text.length > 0) {
        // The text is read by reflection from TextView's private mTransformed field rather than
        // from view.text, and it replaces any hint copied above.
        val field = TextView::class.java.getDeclaredField("mTransformed")
        field.setAccessible(true)
        text = field.get(view).toString()
    }

    val color : Int = if (view.text.length == 0) view.getCurrentHintTextColor() else view.getCurrentTextColor()

    val textColor: String = getHexStringForArgb(color)

    val fontmapField: Field = Typeface::class.java.getDeclaredField("sSystemFontMap")
    fontmapField.isAccessible = true
    // sSystemFontMap is static, so Field.get ignores the typeface passed in; fontFamily becomes
    // every key of the system font map joined with ", ", the same for each TextView.
    val fontMap = fontmapField.get(view.typeface) as Map<String, Typeface>

    val fontFamily: String = fontMap.entries.map { it.key }.joinToString(", ")


    val textLayout = view.layout
    val textPaint = view.paint
    val location = IntArray(2)
    view.getLocationOnScreen(location)
    val x = location[0].toFloat()
    val y = location[1].toFloat()

    // Before the view is laid out its layout is null, and no per-character children are produced.
    if (textLayout != null) {
        text.forEachIndexed { index, character ->
            val boundingRect = Rect()
            // getTextBounds gives the glyph's ink bounds, which are used only for the child's
            // width and height.
            textPaint.getTextBounds(text, index, index + 1, boundingRect)
            val line = textLayout.getLineForOffset(index)
            val lineRect = Rect()
            textLayout.getLineBounds(line, lineRect)
            // x comes from the layout's horizontal offset for this index and y from the top of its
            // line, both added to the view's screen location; a view at (100, 200) with a
            // character at 12.5 on a line whose top is 40 gives origin (112.5, 240).
            val primaryHorizontal = textLayout.getPrimaryHorizontal(index)
            val primaryVertical = lineRect.top.toFloat()

            children += view {
                size = size {
                    width = boundingRect.width().toFloat()
                    height = boundingRect.height().toFloat()
                }
                origin = origin {
                    this.x = x + primaryHorizontal
                    this.y = y + primaryVertical
                }

                layer = layer {
                    zIndex = view.z
                    opacity = view.alpha
                }

                this.text = text {
                    fontSize = view.textSize
                    data = character.toString()
                    if (textColor.isNotEmpty()) {
                        this.color = textColor
                    }
                    this.fontFamily = fontFamily
                }
            }
        }
    }

    return children
}

/**
 * The SDK's entry point. The host app calls start once per launch, from its activity; it opens the
 * database, starts a new session and recording, and joins the recorders to the activity's window.
 */
object WeltaLix {
    /**
     * The frame rate is passed to both SessionManager and FrameProcessor.
     */
    internal const val FPS = 10

    /**
     * The flag is volatile so other threads see it once start sets it, which happens only after
     * every recorder is wired up.
     */
    @Volatile
    var running: Boolean = false
        private set
    internal var db: WeltalixDatabase? = null
        private set
    private var sessionManager: SessionManager? = null
    /**
     * Stays null until start has created a session.
     */
    val sessionId: String?
        get() = sessionManager?.sessionId

    fun start(activity: Activity, config: WeltalixConfig) {
        val context = activity.applicationContext
        // allowMainThreadQueries lets Room run queries on the calling UI thread instead of
        // throwing.
        val db = Room.databaseBuilder(context, WeltalixDatabase::class.java, "weltalix")
            .allowMainThreadQueries()
            .build()
        val fileManager = FileManager(context.filesDir)
        val sessionManager = SessionManager(db, context, FPS)
        // The session has to exist before createRecording, because the !! on sessionId throws
        // NullPointerException if it is still null.
        sessionManager.createSession()
        this.db = db
        this.sessionManager = sessionManager

        val frameProcessor = FrameProcessor(db, fileManager, sessionManager, activity, FPS)
        frameProcessor.createRecording(sessionManager.sessionId!!)
        val viewTreeObserver = activity.window.decorView.viewTreeObserver
        // The frame processor is then called on every draw pass of the decor view's tree.
        viewTreeObserver.addOnDrawListener(frameProcessor)
        // The wrapper receives the window's previous callback and is installed in its place.
        activity.window.callback = RecorderWindowCallback(activity.window.callback, db, sessionManager)
        SyncManager(db, fileManager, sessionManager, config, context)
        // The dev live listener is added only when a devLiveUrl was configured.
        config.devLiveUrl?.let {
            viewTreeObserver.addOnDrawListener(RecorderOnDrawListener(activity, DevLiveProcessor(it)))
        }
        running = true
    }
}
