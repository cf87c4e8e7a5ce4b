/*
 * Wraps a Text message builder in a Kotlin DSL whose properties read and write that builder
 * directly and keep no state of their own. A caller gets a Dsl from _create with either a fresh
 * builder or one copied from an existing message, changes fields inside a block, then calls _build
 * to produce the message. Because reads go straight to the builder, a getter inside the block sees
 * any value set earlier in the same block.
 */
package unnamed

object TextKt {
  /**
   * The DSL marker stops a block nested inside this one from implicitly calling this Dsl's
   * setters.
   */
  @com.google.protobuf.kotlin.ProtoDslMarker
  class Dsl private constructor(
    private val _builder: FrameOuterClass.Text.Builder
  ) {
    /**
     * Creates [Dsl] instances, a domain-specific language used for constructing a message.
     */
    companion object {
      @kotlin.jvm.JvmSynthetic
      @Suppress("DEPRECATION", "DeprecatedCallableAddReplaceWith")
      @kotlin.PublishedApi
      internal fun _create(builder: FrameOuterClass.Text.Builder): Dsl = Dsl(builder)
    }

    /**
     * Published so the inline text and copy functions, which are expanded in callers' code, may
     * call this internal method.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): FrameOuterClass.Text = _builder.build()
        
    /**
     * `string data`
     */
    var data: kotlin.String
      @JvmName("getData")
      get() = _builder.getData()
      @JvmName("setData")
      set(value) {
        _builder.setData(value)
      }
    /**
     * `string data`
     */
    fun clearData() {
      // Resets the field on the builder, so a later read of data returns the field's default
      // rather than the last value set.
      _builder.clearData()
    }
    /**
     * `string color`
     */
    var color: kotlin.String
      @JvmName("getColor")
      get() = _builder.getColor()
      @JvmName("setColor")
      set(value) {
        _builder.setColor(value)
      }
    /**
     * `string color`
     */
    fun clearColor() {
      _builder.clearColor()
    }
    /**
     * `float fontSize`
     */
    var fontSize: kotlin.Float
      @JvmName("getFontSize")
      get() = _builder.getFontSize()
      @JvmName("setFontSize")
      set(value) {
        _builder.setFontSize(value)
      }
    /**
     * `float fontSize`
     */
    fun clearFontSize() {
      _builder.clearFontSize()
    }
    /**
     * `float lineHeight`
     */
    var lineHeight: kotlin.Float
      @JvmName("getLineHeight")
      get() = _builder.getLineHeight()
      @JvmName("setLineHeight")
      set(value) {
        _builder.setLineHeight(value)
      }
    /**
     * `float lineHeight`
     */
    fun clearLineHeight() {
      _builder.clearLineHeight()
    }
    /**
     * `string fontFamily`
     */
    var fontFamily: kotlin.String
      @JvmName("getFontFamily")
      get() = _builder.getFontFamily()
      @JvmName("setFontFamily")
      set(value) {
        _builder.setFontFamily(value)
      }
    /**
     * `string fontFamily`
     */
    fun clearFontFamily() {
      _builder.clearFontFamily()
    }
  }
}
