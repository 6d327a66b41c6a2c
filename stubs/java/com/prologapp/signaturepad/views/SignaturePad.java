/*
 * Stand-in for the signature pad published under com.prologapp.signaturepad (not served by any
 * registry). Its API is the one of the served gcacace signature-pad, so this class only moves that
 * view to the package the app's layouts and bindings name; drawing, isEmpty, clear and
 * getTransparentSignatureBitmap are gcacace's own.
 */
package com.prologapp.signaturepad.views;

import android.content.Context;
import android.util.AttributeSet;

public class SignaturePad extends com.github.gcacace.signaturepad.views.SignaturePad {

    public SignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
