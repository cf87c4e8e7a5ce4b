package unnamed

/**
 * Builds a [FrameOuterClass.View] by applying [block] to a fresh [ViewKt.Dsl].
 *
 * @param block The initialization block for the DSL.
 */
@kotlin.jvm.JvmName("-initializeview")
inline fun view(block: ViewKt.Dsl.() -> Unit): FrameOuterClass.View =
  ViewKt.Dsl._create(FrameOuterClass.View.newBuilder()).apply { block() }._build()
/**
 * Returns a copy of this message as an instance of [ViewKt.Dsl], which may be modified
 * in [block] before being built and returned.
 *
 * @param block The initialization block for the DSL.
 * @return The message created from applying the initialization block to a copy of
 * the message.
 */
inline fun FrameOuterClass.View.copy(block: ViewKt.Dsl.() -> Unit): FrameOuterClass.View =
  ViewKt.Dsl._create(this.toBuilder()).apply { block() }._build()
/**
 * Gives null for an unset origin instead of the default instance that getOrigin returns. Works on
 * both built messages and builders, since both implement ViewOrBuilder. The size, layer and text
 * variants below follow the same rule.
 */
val FrameOuterClass.ViewOrBuilder.originOrNull: FrameOuterClass.Origin?
  get() = if (hasOrigin()) getOrigin() else null
val FrameOuterClass.ViewOrBuilder.sizeOrNull: FrameOuterClass.Size?
  get() = if (hasSize()) getSize() else null
val FrameOuterClass.ViewOrBuilder.layerOrNull: FrameOuterClass.Layer?
  get() = if (hasLayer()) getLayer() else null
val FrameOuterClass.ViewOrBuilder.textOrNull: FrameOuterClass.Text?
  get() = if (hasText()) getText() else null
