package com.solsavio.paintboard.bus

/**
 * Posted on RxBus when a class was cancelled; observers of this type also get its subclasses.
 */
open class CancelClassEvent

/**
 * Posted with the id of the class that was cancelled.
 */
class ClassCancelledEvent(val classId: Int) : CancelClassEvent()
