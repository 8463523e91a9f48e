/*
 * Wraps a plain lambda as a LiveData Observer, so any value that arrives is passed straight to
 * that lambda. Equality and hash code come from the wrapped function rather than the wrapper, so
 * two wrappers around the same lambda count as the same observer.
 */
package com.dortemex.echo.ui.activity.chat

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ChatLiveDataObserver constructor(
    private val function: (t: Any?) -> Unit): Observer<Any?>, FunctionAdapter {
    override fun onChanged(t: Any?) {
        function(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    // Two observers are equal when they wrap the same function
    override fun equals(other: Any?): Boolean {
        // Both interfaces are required, so a plain Observer is never equal to this wrapper, even
        // if it behaves the same.
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    /**
     * Hashes the same function that equals compares, which keeps equal wrappers in the same hash
     * bucket.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
