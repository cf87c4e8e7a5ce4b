/*
 * Kotlin DSL receiver over a Layer builder, created and finished by the layer builder functions.
 * Each property reads or writes its field on the one wrapped builder. Each clear method puts its
 * field back to its protobuf default. No presence checks are offered for these fields, so a
 * cleared field reads back exactly like one set to zero, false or an empty string. The caller's
 * block may set fields in any order, and _build is then run once on the result.
 */
package unnamed

object LayerKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  class Dsl private constructor(
    private val _builder: unnamed.FrameOuterClass.Layer.Builder
  ) {
    companion object {
      /**
       * The private constructor leaves this as the only way to make a Dsl, and the builder passed
       * in becomes the one every property below writes to.
       */
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: unnamed.FrameOuterClass.Layer.Builder): Dsl = Dsl(builder)
    }

    /**
     * Builds an immutable Layer from the current builder state; later edits through this Dsl would
     * not change that message.
     */
    @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): unnamed.FrameOuterClass.Layer = _builder.build()

    var zIndex: kotlin.Float
      @JvmName("getZIndex")
      get() = _builder.getZIndex()
      @JvmName("setZIndex")
      set(value) {
        _builder.setZIndex(value)
      }
    /**
     * After this, zIndex reads back as 0.0, the same as a zIndex set to 0.0 explicitly.
     */
    fun clearZIndex() {
      _builder.clearZIndex()
    }

    var backgroundColor: kotlin.String
      @JvmName("getBackgroundColor")
      get() = _builder.getBackgroundColor()
      @JvmName("setBackgroundColor")
      set(value) {
        _builder.setBackgroundColor(value)
      }
    /**
     * Resets the string to empty rather than null, since protobuf string fields are never null.
     */
    fun clearBackgroundColor() {
      _builder.clearBackgroundColor()
    }

    var opacity: kotlin.Float
      @JvmName("getOpacity")
      get() = _builder.getOpacity()
      @JvmName("setOpacity")
      set(value) {
        _builder.setOpacity(value)
      }
    fun clearOpacity() {
      _builder.clearOpacity()
    }

    var borderRadius: kotlin.Float
      @JvmName("getBorderRadius")
      get() = _builder.getBorderRadius()
      @JvmName("setBorderRadius")
      set(value) {
        _builder.setBorderRadius(value)
      }
    fun clearBorderRadius() {
      _builder.clearBorderRadius()
    }

    var clipsToBounds: kotlin.Boolean
      @JvmName("getClipsToBounds")
      get() = _builder.getClipsToBounds()
      @JvmName("setClipsToBounds")
      set(value) {
        _builder.setClipsToBounds(value)
      }
    /**
     * Resets to false, which the getter cannot tell apart from false set on purpose.
     */
    fun clearClipsToBounds() {
      _builder.clearClipsToBounds()
    }

    var borderColor: kotlin.String
      @JvmName("getBorderColor")
      get() = _builder.getBorderColor()
      @JvmName("setBorderColor")
      set(value) {
        _builder.setBorderColor(value)
      }
    fun clearBorderColor() {
      _builder.clearBorderColor()
    }

    var borderWidth: kotlin.Float
      @JvmName("getBorderWidth")
      get() = _builder.getBorderWidth()
      @JvmName("setBorderWidth")
      set(value) {
        _builder.setBorderWidth(value)
      }
    /**
     * Like the other numeric fields here, a cleared borderWidth reads back as 0.0.
     */
    fun clearBorderWidth() {
      _builder.clearBorderWidth()
    }

    var borderStyle: kotlin.String
      @JvmName("getBorderStyle")
      get() = _builder.getBorderStyle()
      @JvmName("setBorderStyle")
      set(value) {
        _builder.setBorderStyle(value)
      }
    /**
     * Resets borderStyle to the empty string.
     */
    fun clearBorderStyle() {
      _builder.clearBorderStyle()
    }
  }
}
