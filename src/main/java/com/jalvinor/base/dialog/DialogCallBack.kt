/*
 * Receives results from BaseDialogFragment: onNext on the positive button, cancle on the negative
 * button or a cancel.
 */
package com.jalvinor.base.dialog

interface DialogCallBack {

    fun cancle()

    fun onNext()
}
