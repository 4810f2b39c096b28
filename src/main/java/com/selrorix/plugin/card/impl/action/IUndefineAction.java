/*
 * Action kind that adds no methods; the creator builds it with no value.
 */
package com.selrorix.plugin.card.impl.action;

public interface IUndefineAction extends IAction {
}
