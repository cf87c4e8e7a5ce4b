/*
 * DSL receiver over a Size builder holding a float width and height. It is wrapped and built the
 * same way as the other DSL receivers, with each property passed through to the builder.
 */
package unnamed

object SizeKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  class Dsl private constructor(
    private val _builder: unnamed.FrameOuterClass.Size.Builder
  ) {
    companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: unnamed.FrameOuterClass.Size.Builder): Dsl = Dsl(builder)
    }

    /**
     * Builds an immutable Size from whatever width and height the block left in the builder.
     */
    @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): unnamed.FrameOuterClass.Size = _builder.build()

    var width: kotlin.Float
      @JvmName("getWidth")
      get() = _builder.getWidth()
      @JvmName("setWidth")
      set(value) {
        _builder.setWidth(value)
      }
    fun clearWidth() {
      _builder.clearWidth()
    }

    var height: kotlin.Float
      @JvmName("getHeight")
      get() = _builder.getHeight()
      @JvmName("setHeight")
      set(value) {
        _builder.setHeight(value)
      }
    /**
     * Resets height to 0.0, the same as an explicit zero.
     */
    fun clearHeight() {
      _builder.clearHeight()
    }
  }
}
