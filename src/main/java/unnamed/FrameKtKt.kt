/*
 * Entry points for the Frame DSL: one builds a new message, one edits a copy, and one reads view
 * with presence taken into account.
 */
@file:JvmName("FrameKtKt")

package unnamed

/**
 * Builds a [unnamed.FrameOuterClass.Frame] through [unnamed.FrameKt.Dsl].
 */
@kotlin.jvm.JvmName("-initializeframe")
public inline fun frame(block: unnamed.FrameKt.Dsl.() -> kotlin.Unit): unnamed.FrameOuterClass.Frame =
  unnamed.FrameKt.Dsl._create(unnamed.FrameOuterClass.Frame.newBuilder()).apply { block() }._build()

public inline fun unnamed.FrameOuterClass.Frame.copy(block: unnamed.FrameKt.Dsl.() -> kotlin.Unit): unnamed.FrameOuterClass.Frame =
  unnamed.FrameKt.Dsl._create(this.toBuilder()).apply { block() }._build()

/**
 * An unset message field reads back as the default View instance, so presence is checked first to
 * return null instead.
 */
public val unnamed.FrameOuterClass.FrameOrBuilder.viewOrNull: unnamed.FrameOuterClass.View?
  get() = if (hasView()) getView() else null
