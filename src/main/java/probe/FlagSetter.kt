package probe

import ca.b_2

import g9.d0_2

import kotlin.jvm.internal.Ref

import o9.o_2

import x9.h_2

// Raises the flag when a visited annotation equals o_2.c.
class FlagSetter(private val flag: Ref.BooleanRef) : h_2.c_2 {
    override fun a() {}

    /**
     * Always returns null; the shared flag is the only effect.
     */
    override fun b(target: b_2, state: d0_2): h_2.a_2? {
        if (target == o_2.c) {
            flag.element = true
        }
        return null
    }
}
