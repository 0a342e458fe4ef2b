/*
 * Copies the launch intent's extras into a GeneralDialogActivity's fields when ARouter injects it.
 * Each field reads one fixed extra key. A missing string extra sets its field to null, replacing
 * the empty-string default. A missing int or boolean extra keeps the field's current value.
 */
package com.dortefen.huoyun.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GeneralDialogActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The target must be a GeneralDialogActivity, or this cast throws ClassCastException.
        GeneralDialogActivity substitute = (GeneralDialogActivity)target;
        substitute.title = substitute.getIntent().getStringExtra("title");
        substitute.content = substitute.getIntent().getStringExtra("content");
        substitute.okButtonText = substitute.getIntent().getStringExtra("okBtn");
        substitute.okButtonUrl = substitute.getIntent().getStringExtra("okBtnUrl");
        substitute.cancelButtonText = substitute.getIntent().getStringExtra("cancelBtn");
        substitute.cancelButtonUrl = substitute.getIntent().getStringExtra("cancelBtnUrl");
        // The field's own value is passed as the fallback, so gravity stays NO_GRAVITY and
        // cancelable stays true when those extras are absent.
        substitute.gravity = substitute.getIntent().getIntExtra("gravity", substitute.gravity);
        substitute.cancelable = substitute.getIntent().getBooleanExtra("cancelAble", substitute.cancelable);
    }
}
