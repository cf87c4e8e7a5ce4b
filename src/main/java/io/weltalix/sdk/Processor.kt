package io.weltalix.sdk

import unnamed.FrameOuterClass

// Implemented by processors that work with the serialized frame
interface Processor {
    /**
     * Receives each serialized root view that is captured.
     */
    fun process(view: FrameOuterClass.View)
}
