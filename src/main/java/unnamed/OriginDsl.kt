/*
 * DSL receiver over an Origin builder holding two float coordinates. The origin builders wrap a
 * builder in it, run the block, and then build the message.
 */
package unnamed

object OriginKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  class Dsl private constructor(
    private val _builder: unnamed.FrameOuterClass.Origin.Builder
  ) {
    companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: unnamed.FrameOuterClass.Origin.Builder): Dsl = Dsl(builder)
    }

    @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): unnamed.FrameOuterClass.Origin = _builder.build()

    var x: kotlin.Float
      @JvmName("getX")
      get() = _builder.getX()
      @JvmName("setX")
      set(value) {
        _builder.setX(value)
      }
    /**
     * Resets x to 0.0, and no presence check can tell that apart from an x set to 0.0.
     */
    fun clearX() {
      _builder.clearX()
    }

    var y: kotlin.Float
      @JvmName("getY")
      get() = _builder.getY()
      @JvmName("setY")
      set(value) {
        _builder.setY(value)
      }
    /**
     * Resets y to 0.0, the same value an Origin built with no y set reads back.
     */
    fun clearY() {
      _builder.clearY()
    }
  }
}
