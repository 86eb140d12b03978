/*
 * Adapts a Kotlin lambda to an RxJava Function so it can be passed to operators.
 */
package com.solsavio.paintboard.features.account

internal class FunctionAdapter(private val function: (Any) -> Any) : io.reactivex.functions.Function<Any, Any> {
    override fun apply(p: Any) : Any {
        return function(p)
    }
}
