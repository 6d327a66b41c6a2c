// Stand-in for Kuikly's reactive core (not served). An Effect runs a block and notes every
// observable it reads; when one of them changes, the block runs again (at once, on the page thread).
package com.tencent.kuikly.core.reactive

enum class ObservableThreadSafetyMode { NONE }

/** One observable value or list: the effects that read it. */
class Dependency {
    private val effects = LinkedHashSet<Effect>()

    fun track() {
        val effect = Effect.current() ?: return
        if (effects.add(effect)) {
            effect.deps.add(this)
        }
    }

    fun changed() {
        for (effect in effects.toList()) {
            effect.run()
        }
    }

    internal fun remove(effect: Effect) {
        effects.remove(effect)
    }
}

class Effect(private val block: () -> Unit) {
    internal val deps = ArrayList<Dependency>()
    private var disposed = false
    private var running = false
    private var dirty = false

    /** Runs the block, noting what it reads; a change during the run runs it once more. */
    fun run() {
        if (disposed) {
            return
        }
        if (running) {
            dirty = true
            return
        }
        running = true
        try {
            do {
                dirty = false
                clearDeps()
                val stack = STACK.get()
                stack.add(this)
                try {
                    block()
                } finally {
                    stack.removeAt(stack.size - 1)
                }
            } while (dirty && !disposed)
        } finally {
            running = false
        }
    }

    fun dispose() {
        disposed = true
        clearDeps()
    }

    private fun clearDeps() {
        deps.forEach { it.remove(this) }
        deps.clear()
    }

    companion object {
        private val STACK = ThreadLocal.withInitial { ArrayList<Effect?>() }

        fun current(): Effect? = STACK.get().lastOrNull()

        /** Runs block without noting its reads for the running effect (building views). */
        fun <T> untracked(block: () -> T): T {
            val stack = STACK.get()
            stack.add(null)
            try {
                return block()
            } finally {
                stack.removeAt(stack.size - 1)
            }
        }
    }
}
