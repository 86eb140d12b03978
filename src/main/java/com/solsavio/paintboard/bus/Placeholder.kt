/*
 * Declares a class whose only constructor takes an Int and stores nothing.
 */
package com.solsavio.paintboard.bus

class Placeholder {

    constructor(value: Int)

}
