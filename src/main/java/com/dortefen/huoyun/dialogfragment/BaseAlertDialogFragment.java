/*
 * Empty abstract subclass of BaseDialogFragment, marked deprecated, that adds no members.
 */
package com.dortefen.huoyun.dialogfragment;

@Deprecated
public abstract class BaseAlertDialogFragment extends BaseDialogFragment{
	
}
