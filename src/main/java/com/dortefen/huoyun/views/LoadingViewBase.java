/*
 * Empty abstract base type that RequestLoadingController extends; it declares no members.
 */
package com.dortefen.huoyun.views;

public abstract class LoadingViewBase {
}
