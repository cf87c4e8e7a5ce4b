package unnamed

object ViewKt {
  /**
   * Same marker rule as the other Dsl classes: a nested block sees only its own message's fields.
   */
  @com.google.protobuf.kotlin.ProtoDslMarker
  class Dsl private constructor(
    private val _builder: FrameOuterClass.View.Builder
  ) {
    /**
     * Creates [Dsl] instances, a domain-specific language used for constructing a message.
     */
    companion object {
      @kotlin.jvm.JvmSynthetic
      @Suppress("DEPRECATION", "DeprecatedCallableAddReplaceWith")
      @kotlin.PublishedApi
      internal fun _create(builder: FrameOuterClass.View.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): FrameOuterClass.View = _builder.build()
        
    /**
     * `string type`
     */
    var type: kotlin.String
      @JvmName("getType")
      get() = _builder.getType()
      @JvmName("setType")
      set(value) {
        _builder.setType(value)
      }
    /**
     * `string type`
     */
    fun clearType() {
      _builder.clearType()
    }
    /**
     * `.Origin origin`
     */
    var origin: FrameOuterClass.Origin
      /**
       * When origin is unset this returns the default Origin, never null; use hasOrigin to tell
       * the two apart.
       */
      @JvmName("getOrigin")
      get() = _builder.getOrigin()
      @JvmName("setOrigin")
      set(value) {
        _builder.setOrigin(value)
      }
    /**
     * `.Origin origin`
     */
    fun clearOrigin() {
      // Also clears presence, so hasOrigin returns false afterwards.
      _builder.clearOrigin()
    }
    /**
     * `.Origin origin`
     * @return Whether the origin field is set.
     */
    fun hasOrigin(): kotlin.Boolean {
      return _builder.hasOrigin()
    }
    /**
     * `.Size size`
     */
    var size: FrameOuterClass.Size
      @JvmName("getSize")
      get() = _builder.getSize()
      @JvmName("setSize")
      set(value) {
        _builder.setSize(value)
      }
    /**
     * `.Size size`
     */
    fun clearSize() {
      _builder.clearSize()
    }
    /**
     * `.Size size`
     * @return Whether the size field is set.
     */
    fun hasSize(): kotlin.Boolean {
      return _builder.hasSize()
    }
    /**
     * `.Layer layer`
     */
    var layer: FrameOuterClass.Layer
      @JvmName("getLayer")
      get() = _builder.getLayer()
      @JvmName("setLayer")
      set(value) {
        _builder.setLayer(value)
      }
    /**
     * `.Layer layer`
     */
    fun clearLayer() {
      _builder.clearLayer()
    }
    /**
     * `.Layer layer`
     * @return Whether the layer field is set.
     */
    fun hasLayer(): kotlin.Boolean {
      return _builder.hasLayer()
    }
    /**
     * `.Text text`
     */
    var text: FrameOuterClass.Text
      @JvmName("getText")
      get() = _builder.getText()
      @JvmName("setText")
      set(value) {
        _builder.setText(value)
      }
    /**
     * `.Text text`
     */
    fun clearText() {
      _builder.clearText()
    }
    /**
     * `.Text text`
     * @return Whether the text field is set.
     */
    fun hasText(): kotlin.Boolean {
      return _builder.hasText()
    }

    /**
     * `repeated .View children`
     */
     val children: com.google.protobuf.kotlin.DslList<FrameOuterClass.View, ChildrenProxy>
      /**
       * Each read wraps the builder's current list; changes go through the extensions below, which
       * write to the builder.
       */
      @kotlin.jvm.JvmSynthetic
      get() = com.google.protobuf.kotlin.DslList(
        _builder.getChildrenList()
      )
    /**
     * `repeated .View children`
     * @param value The children to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addChildren")
    fun com.google.protobuf.kotlin.DslList<FrameOuterClass.View, ChildrenProxy>.add(value: FrameOuterClass.View) {
      // The receiver list is not used; the value is appended straight to the builder.
      _builder.addChildren(value)
    }
    /**
     * `repeated .View children`
     * @param value The children to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignChildren")
    @Suppress("NOTHING_TO_INLINE", "DEPRECATION")
    inline operator fun com.google.protobuf.kotlin.DslList<FrameOuterClass.View, ChildrenProxy>.plusAssign(value: FrameOuterClass.View) {
      // Lets `children += view` append a single child.
      add(value)
    }
    /**
     * `repeated .View children`
     * @param values The children to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addAllChildren")
    fun com.google.protobuf.kotlin.DslList<FrameOuterClass.View, ChildrenProxy>.addAll(values: kotlin.collections.Iterable<FrameOuterClass.View>) {
      _builder.addAllChildren(values)
    }
    /**
     * `repeated .View children`
     * @param values The children to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignAllChildren")
    @Suppress("NOTHING_TO_INLINE", "DEPRECATION")
    inline operator fun com.google.protobuf.kotlin.DslList<FrameOuterClass.View, ChildrenProxy>.plusAssign(values: kotlin.collections.Iterable<FrameOuterClass.View>) {
      // Lets `children += list` append every element in iteration order.
      addAll(values)
    }
    /**
     * `repeated .View children`
     * @param index The index to set the value at.
     * @param value The children to set.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("setChildren")
    operator fun com.google.protobuf.kotlin.DslList<FrameOuterClass.View, ChildrenProxy>.set(index: kotlin.Int, value: FrameOuterClass.View) {
      // Replaces an existing child; the index must already be in range, and this never appends.
      _builder.setChildren(index, value)
    }    
    /**
     * `repeated .View children`
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("clearChildren")
    fun com.google.protobuf.kotlin.DslList<FrameOuterClass.View, ChildrenProxy>.clear() {
      _builder.clearChildren()
    }
    
    
    /**
     * The private constructor means no instances exist; the type only tags the list so these
     * extensions apply to the children field alone.
     */
    class ChildrenProxy private constructor() : com.google.protobuf.kotlin.DslProxy()
  }
}
