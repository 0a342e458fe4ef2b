// Stand-in for the Megvii ID-card SDK's quality result. FAILED_NONE means no failure.
package com.megvii.idcardquality;

import android.graphics.Bitmap;

public class IDCardQualityResult {

    public enum IDCardResultType {
        IDCARD_QUALITY_FAILED_NONE,
        IDCARD_QUALITY_FAILED_CONVERT,
        IDCARD_QUALITY_FAILED_NOTIDCARD,
        IDCARD_QUALITY_FAILED_NOTINBOUND,
        IDCARD_QUALITY_FAILED_NOTCLEAR,
        IDCARD_QUALITY_FAILED_HAVEHIGHLIGHT,
        IDCARD_QUALITY_FAILED_HAVESHADOW,
        IDCARD_QUALITY_FAILED_NEEDFRONT,
        IDCARD_QUALITY_FAILED_NEEDBACK,
        IDCARD_QUALITY_FAILED_UNKNOWN
    }

    public final IDCardResultType idCardResultType;
    private final Bitmap croppedImage;

    IDCardQualityResult(IDCardResultType type, Bitmap croppedImage) {
        this.idCardResultType = type;
        this.croppedImage = croppedImage;
    }

    public boolean isValid() {
        return idCardResultType == IDCardResultType.IDCARD_QUALITY_FAILED_NONE;
    }

    public Bitmap croppedImageOfIDCard() {
        return croppedImage;
    }
}
