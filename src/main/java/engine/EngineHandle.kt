/*
 * An empty class with no members or behaviour.
 */
package engine

class EngineHandle
