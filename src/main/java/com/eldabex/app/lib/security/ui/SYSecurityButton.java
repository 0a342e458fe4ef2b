/*
 * Button subclass whose only constructor is protected and passes a null context.
 */
package com.eldabex.app.lib.security.ui;

import android.widget.Button;

public class SYSecurityButton extends Button {
    protected SYSecurityButton() {
        super(null);
    }

}
