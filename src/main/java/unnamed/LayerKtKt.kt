/*
 * Entry points for the Layer DSL: one builds a new message, and one edits a copy.
 */
@file:JvmName("LayerKtKt")

package unnamed

/**
 * Builds a [unnamed.FrameOuterClass.Layer] through [unnamed.LayerKt.Dsl].
 */
@kotlin.jvm.JvmName("-initializelayer")
public inline fun layer(block: unnamed.LayerKt.Dsl.() -> kotlin.Unit): unnamed.FrameOuterClass.Layer =
  unnamed.LayerKt.Dsl._create(unnamed.FrameOuterClass.Layer.newBuilder()).apply { block() }._build()

/**
 * toBuilder starts from the receiver's fields, so the block edits a copy and the receiver is left
 * unchanged.
 */
public inline fun unnamed.FrameOuterClass.Layer.copy(block: unnamed.LayerKt.Dsl.() -> kotlin.Unit): unnamed.FrameOuterClass.Layer =
  unnamed.LayerKt.Dsl._create(this.toBuilder()).apply { block() }._build()
