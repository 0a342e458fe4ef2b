package com.dortefen.huoyun.helper;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.ApiClient;
import unnamed.ContentType;
import unnamed.IoScheduler;
import unnamed.MainScheduler;
import unnamed.Mapper;
import unnamed.MultipartForm;
import unnamed.Observable2;
import unnamed.UploadBody;
import unnamed.UploadService;

public class FileUploadHelp {

    /**
     * Sends the file as one multipart part named "file", typed image/jpeg whatever its content.
     * Emits the response's "url" field. A reply without "url" makes getString throw, which reaches
     * the subscriber as an error. The work runs on the IO scheduler and results arrive on the main
     * thread.
     */
    public static Observable2<String> uploadImage(File file) {
        final UploadBody fileRq = UploadBody.create(ContentType.parse("image/jpeg"), file);
        MultipartForm.FormPart part = MultipartForm.FormPart.createFormData("file", file.getName(), fileRq);

        ArrayList<MultipartForm.FormPart> partBodyList = new ArrayList<MultipartForm.FormPart>();
        partBodyList.add(part);

        return ApiClient.create(UploadService.class).uploadFiles(partBodyList).map(new Mapper<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        return new JSONObject(s).getString("url");
                    }
                })
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread());
    }
}
