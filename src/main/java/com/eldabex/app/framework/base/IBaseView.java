package com.eldabex.app.framework.base;

/**
 * A page a presenter is attached to.
 */
public interface IBaseView {
}
