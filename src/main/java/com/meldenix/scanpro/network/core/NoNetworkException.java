/*
 * Thrown by a synchronous proxy call when no network is connected.
 */
package com.meldenix.scanpro.network.core;

public class NoNetworkException extends Exception {
}
