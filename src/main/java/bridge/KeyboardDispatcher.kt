/*
 * A base type holding its responders untyped; SharedDelegate passes an EngineBinding's responders
 * for kind 9 and null otherwise.
 */
package bridge

open class KeyboardDispatcher(@JvmField val responders: Any?)
