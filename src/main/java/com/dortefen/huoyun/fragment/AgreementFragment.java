package com.dortefen.huoyun.fragment;

/**
 * Agreement step shown before use; the host is told when the user agrees.
 */
public class AgreementFragment {

    public interface AgreementCallback {
        void onClick();
    }
}
