/*
 * Runs one function reference chosen by kind. Kind 3 turns a key event into input for a text
 * field: a printable key-down, merged with any pending dead key, is committed as text; otherwise
 * the event is mapped to a command number that edits the selection or text. The result is true
 * only when the event was handled. Any other kind passes a Throwable on to its receiver.
 */
package app.home

import android.view.KeyCharacterMap
import android.view.KeyEvent

/**
 * Library copy, left out of the compile: function references of compose-foundation and
 * kotlinx-coroutines. Kind 3 is compose-foundation's `TextFieldKeyInput::process` (an internal
 * class; its key combiner and undo state are private), any other kind a kotlinx-coroutines internal
 * reference. The app's own references (kinds 0 to 2) are ViewModelFunctionRef.
 */
class KeyInputFunctionRef(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val kind: Int,
) : kotlin.jvm.internal.j_2(arity, flags, owner, receiver, name, signature), (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            3 -> {
                val keyEvent = (arg as m0.b_2).a
                val input = receiver as E.w0_2
                val action = keyEvent.action
                var consumed = true
                val commit: H0.a_2?
                if (action == KeyEvent.ACTION_DOWN && !Character.isISOControl(keyEvent.unicodeChar)) {
                    val combiner = input.i
                    val unicodeChar = keyEvent.unicodeChar
                    val codePoint: Int?
                    if (unicodeChar and KeyCharacterMap.COMBINING_ACCENT != 0) {
                        // Remember the dead key until the next character arrives.
                        combiner.a = unicodeChar and KeyCharacterMap.COMBINING_ACCENT_MASK
                        // A dead key alone commits nothing; the next printable key-down picks it
                        // up.
                        codePoint = null
                    } else {
                        val pending = combiner.a
                        if (pending != null) {
                            // The accent is cleared first, so it applies to exactly one following
                            // character.
                            combiner.a = null
                            // getDeadChar returns 0 when the accent and this character don't
                            // combine, so the plain character is committed and the accent is
                            // dropped; a pending acute accent with 'e' gives 'é'.
                            val deadChar = KeyCharacterMap.getDeadChar(pending, unicodeChar)
                            codePoint = if (deadChar == 0) unicodeChar else deadChar
                        } else {
                            codePoint = unicodeChar
                        }
                    }
                    commit = if (codePoint != null) {
                        // appendCodePoint writes a supplementary code point as a surrogate pair,
                        // so this text can be two chars long.
                        val text = StringBuilder().appendCodePoint(codePoint).toString()
                        H0.a_2(text, 1)
                    } else {
                        null
                    }
                } else {
                    // Key-ups, and keys whose unicodeChar is 0 or a control code, commit no text
                    // and go on to the command branch below.
                    commit = null
                }
                val undoState = input.f
                val editable = input.d
                var handled = false
                if (commit != null) {
                    if (editable) {
                        input.a(a.a_2.I(commit))
                        undoState.a = null
                    } else {
                        // On a read-only field nothing is inserted and the event is reported as
                        // unhandled.
                        consumed = false
                    }
                    handled = consumed
                } else if (d0.r_2.y(m0.c_2.T(keyEvent), 2)) {
                    val command = input.j.f(keyEvent)
                    // A command number of 0 leaves handled false.
                    if (command != 0) {
                        // Whether the command changes the text rather than only the selection.
                        val editsText = when (command) {
                            in 1..17, in 26..43 -> false
                            in 18..25, in 44..48 -> true
                            else -> throw NullPointerException()
                        }
                        // Commands that only move the selection run on read-only fields too;
                        // text-changing ones need editable, so command 20 on a read-only field is
                        // skipped.
                        if (!editsText || editable) {
                            val result = kotlin.jvm.internal.r_2()
                            // result.e starts true and is handed to E.v0; its value after the
                            // action is what this branch returns.
                            result.e = true
                            val commandAction = E.v0(command, input, result)
                            val layout = input.a.d()
                            val value = input.c
                            val mapping = input.g
                            val selection = G.M_2(value, mapping, layout, undoState)
                            commandAction.invoke(selection)
                            // A new value goes to input.k only when one of these comparisons finds
                            // a difference, so a command that changes nothing sends no update.
                            if (!B0.A_2.a(selection.f, value.b) || selection.g != value.a) {
                                val newValue = H0.v_2.a(value, selection.g, selection.f, 4)
                                input.k.invoke(newValue)
                            }
                            // Set after every command that runs, whether or not the value changed.
                            val state = input.h
                            if (state != null) {
                                state.f = true
                            }
                            handled = result.e
                        }
                    }
                }
                return handled
            }
            else -> {
                // A non-Throwable argument throws ClassCastException here.
                val error = arg as Throwable
                (receiver as b3.h0_2).k(error)
                return Unit
            }
        }
    }
}
