/*
 * Takes code points from key events one at a time and keeps a pending dead-key accent in accent
 * between calls. KeyCharacterMap merges that accent into the next character.
 */
package text

import android.view.KeyCharacterMap

/** Joins a dead key's accent to the character typed after it. */
class CharacterCombiner {
    private var accent = 0

    fun combine(codePoint: Int): Char? {
        if (codePoint == 0) {
            return null
        }
        if (codePoint and KeyCharacterMap.COMBINING_ACCENT != 0) {
            val plain = codePoint and KeyCharacterMap.COMBINING_ACCENT_MASK
            // Two dead keys in a row become one accent when getDeadChar knows the pair. Otherwise
            // getDeadChar returns 0 and the pending accent is cleared.
            accent = if (accent != 0) KeyCharacterMap.getDeadChar(accent, plain) else plain
            return plain.toChar()
        }
        var character = codePoint
        if (accent != 0) {
            val combined = KeyCharacterMap.getDeadChar(accent, codePoint)
            // When the pair has no combined form, the plain character is returned. Either way the
            // accent is cleared.
            if (combined > 0) {
                character = combined
            }
            accent = 0
        }
        return character.toChar()
    }
}
