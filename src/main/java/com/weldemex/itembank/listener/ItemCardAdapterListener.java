/*
 * Subtype of ItemCardListener that adds no methods, so it carries the same three callbacks.
 */
package com.weldemex.itembank.listener;

public interface ItemCardAdapterListener extends ItemCardListener {
}
