/*
 * Subtype of SectionListener that adds no methods, so it carries the same four callbacks.
 */
package com.weldemex.itembank.listener;

public interface SectionAdapterListener extends SectionListener {

}
