package engine

import keyboard.KeyResponder

/** The engine's side of the keyboard: the responders that key events go to. */
class EngineBinding(@JvmField val responders: Array<KeyResponder>)
