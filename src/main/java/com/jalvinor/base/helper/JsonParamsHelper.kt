package com.jalvinor.base.helper

import com.jalvinor.utils.data.ParamBean
import org.json.JSONObject

object JsonParamsHelper {

    /**
     * The parameters as one JSON object of strings, e.g. {"page":"1"}; a null value becomes "".
     */
    fun creatRequestParams(list: List<ParamBean>): String {
        val json = JSONObject()
        for (bean in list) {
            // A repeated key keeps its last value, because JSONObject.put replaces it.
            json.put(bean.key, bean.value ?: "")
        }
        return json.toString()
    }
}
