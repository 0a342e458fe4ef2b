package com.ralsario.imsdk.ui.upload.entity;

import com.ralsario.imsdk.ui.upload.model.UploadItem;

import java.util.List;

/**
 * Outcome of the photo picker, posted through MessageObservable: the chosen photos replace the
 * selection, or the pick was cancelled.
 */
public class ChooseResult {
    public enum ResultAction {
        REPLACE, CANCEL
    }

    public ResultAction action;
    public List<UploadItem> photos;
}
