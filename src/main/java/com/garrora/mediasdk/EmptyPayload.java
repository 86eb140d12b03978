/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.garrora.mediasdk;

public class EmptyPayload {
}
