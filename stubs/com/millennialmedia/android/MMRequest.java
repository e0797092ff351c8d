/*
 * Stand-in for the ad network's request: carries nothing.
 */
package com.millennialmedia.android;

public class MMRequest {
}
