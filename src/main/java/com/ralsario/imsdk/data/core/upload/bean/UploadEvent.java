package com.ralsario.imsdk.data.core.upload.bean;

/**
 * Event posted through UploadObservable about an upload.
 */
public class UploadEvent {
}
