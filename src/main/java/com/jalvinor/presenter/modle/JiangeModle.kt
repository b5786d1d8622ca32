/*
 * Declares no fields or members of its own on top of BaseModle.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class JiangeModle : BaseModle()
