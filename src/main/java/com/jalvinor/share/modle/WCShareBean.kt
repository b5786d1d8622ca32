package com.jalvinor.share.modle

/** A share plugin: wc_key its package name, wc_value its WeChat app id. */
class WCShareBean(var wc_key: String?, var wc_value: String?)
