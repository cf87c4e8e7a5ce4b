/*
 * Declares ScreenRecorder as a class with no members, so an instance holds no state and does
 * nothing.
 */
package io.weltalix.sdk

class ScreenRecorder {
}
