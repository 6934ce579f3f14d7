/*
 * Carries no data, so receivers can tell what happened only from its type.
 */
package com.valrelia.event;

public class TextSizeEvent {
}
