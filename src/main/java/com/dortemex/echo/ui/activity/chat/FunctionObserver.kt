/*
 * Adapts a (Any?) -> Unit lambda to an androidx Observer: onChanged forwards each value, and
 * equality and hashing follow the wrapped function.
 */
package com.dortemex.echo.ui.activity.chat

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        return when {
            // Equal to any Observer that is also a FunctionAdapter with an equal delegate; null
            // and everything else are unequal.
            other is Observer<*> && other is FunctionAdapter -> this.getFunctionDelegate() == other.getFunctionDelegate()
            else -> false
        }
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    override fun getFunctionDelegate(): kotlin.Function<*> = function
}
