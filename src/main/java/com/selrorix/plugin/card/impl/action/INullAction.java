/*
 * Action kind that adds no methods; only its type sets it apart.
 */
package com.selrorix.plugin.card.impl.action;

public interface INullAction extends IAction {
}
