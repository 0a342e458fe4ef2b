package com.ralsario.lib.web;

/**
 * Type held by HttpRequest.body; it declares no members of its own.
 */
public interface Body<T> {
}
