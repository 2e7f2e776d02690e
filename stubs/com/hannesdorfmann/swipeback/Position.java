/*
 * Stand-in for the SwipeBack library's Position (see SwipeBack): the edge that a swipe starts from.
 */
package com.hannesdorfmann.swipeback;

public enum Position {
    LEFT
}
