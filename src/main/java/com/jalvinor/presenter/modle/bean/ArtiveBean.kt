/*
 * One ArtiveAdapter row: a create_time and a money string, both nullable.
 */
package com.jalvinor.presenter.modle.bean

class ArtiveBean {
    var create_time: String? = null
    var money: String? = null
}
