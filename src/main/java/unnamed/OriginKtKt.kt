/*
 * Entry points for the Origin DSL, building either a new message or an edited copy.
 */
@file:JvmName("OriginKtKt")

package unnamed

/**
 * Builds a [unnamed.FrameOuterClass.Origin] through [unnamed.OriginKt.Dsl].
 */
@kotlin.jvm.JvmName("-initializeorigin")
public inline fun origin(block: unnamed.OriginKt.Dsl.() -> kotlin.Unit): unnamed.FrameOuterClass.Origin =
  unnamed.OriginKt.Dsl._create(unnamed.FrameOuterClass.Origin.newBuilder()).apply { block() }._build()

/**
 * The block sees the receiver's current x and y and changes only the ones it assigns.
 */
public inline fun unnamed.FrameOuterClass.Origin.copy(block: unnamed.OriginKt.Dsl.() -> kotlin.Unit): unnamed.FrameOuterClass.Origin =
  unnamed.OriginKt.Dsl._create(this.toBuilder()).apply { block() }._build()
