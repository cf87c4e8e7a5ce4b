package unnamed

/**
 * Builds a [FrameOuterClass.Text] by applying [block] to a fresh [TextKt.Dsl].
 *
 * @param block The initialization block for the DSL.
 */
@kotlin.jvm.JvmName("-initializetext")
inline fun text(block: TextKt.Dsl.() -> Unit): FrameOuterClass.Text =
  TextKt.Dsl._create(FrameOuterClass.Text.newBuilder()).apply { block() }._build()
/**
 * Returns a copy of this message as an instance of [TextKt.Dsl], which may be modified
 * in [block] before being built and returned.
 *
 * @param block The initialization block for the DSL.
 * @return The message created from applying the initialization block to a copy of
 * the message.
 */
inline fun FrameOuterClass.Text.copy(block: TextKt.Dsl.() -> Unit): FrameOuterClass.Text =
  TextKt.Dsl._create(this.toBuilder()).apply { block() }._build()
