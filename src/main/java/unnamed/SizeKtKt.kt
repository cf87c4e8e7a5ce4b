package unnamed

/**
 * Builds a [FrameOuterClass.Size] by applying [block] to a fresh [SizeKt.Dsl].
 *
 * @param block The initialization block for the DSL.
 */
@kotlin.jvm.JvmName("-initializesize")
inline fun size(block: SizeKt.Dsl.() -> Unit): FrameOuterClass.Size =
  SizeKt.Dsl._create(FrameOuterClass.Size.newBuilder()).apply { block() }._build()
/**
 * Returns a copy of this message as an instance of [SizeKt.Dsl], which may be modified
 * in [block] before being built and returned.
 *
 * @param block The initialization block for the DSL.
 * @return The message created from applying the initialization block to a copy of
 * the message.
 */
inline fun FrameOuterClass.Size.copy(block: SizeKt.Dsl.() -> Unit): FrameOuterClass.Size =
  SizeKt.Dsl._create(this.toBuilder()).apply { block() }._build()
