package com.jalvinor.utils.data

/** One request parameter: key and its text value. */
class ParamBean(val key: String, val value: String?)
