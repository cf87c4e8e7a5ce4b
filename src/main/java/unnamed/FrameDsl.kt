/*
 * Wraps a Frame builder in a Kotlin DSL receiver. The frame builders create a Dsl around a new or
 * copied builder, run the caller's block against it, and then call _build. Every property reads
 * and writes straight through to the shared builder, so nothing is kept in the Dsl itself.
 */
package unnamed

object FrameKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  class Dsl private constructor(
    private val _builder: unnamed.FrameOuterClass.Frame.Builder
  ) {
    companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: unnamed.FrameOuterClass.Frame.Builder): Dsl = Dsl(builder)
    }

    @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): unnamed.FrameOuterClass.Frame = _builder.build()

    var view: unnamed.FrameOuterClass.View
      @JvmName("getView")
      get() = _builder.getView()
      @JvmName("setView")
      set(value) {
        _builder.setView(value)
      }
    fun clearView() {
      _builder.clearView()
    }
    /**
     * @return Whether the view field is set.
     */
    fun hasView(): kotlin.Boolean {
      return _builder.hasView()
    }

    var ref: kotlin.Int
      @JvmName("getRef")
      get() = _builder.getRef()
      @JvmName("setRef")
      set(value) {
        _builder.setRef(value)
      }
    fun clearRef() {
      _builder.clearRef()
    }
    /**
     * @return Whether the ref field is set.
     */
    fun hasRef(): kotlin.Boolean {
      return _builder.hasRef()
    }

    /**
     * Reports which member of the oneof the builder holds at the moment, or that none is set.
     */
    val viewOneofCase: unnamed.FrameOuterClass.Frame.ViewOneofCase
      @JvmName("getViewOneofCase")
      get() = _builder.getViewOneofCase()

    fun clearViewOneof() {
      _builder.clearViewOneof()
    }
  }
}
