package com.jalvinor.version

import com.jalvinor.base.modle.BaseModle

/**
 * versions: the newest version code; type: 0 and 3 optional (browser / download), 1 and 4 forced
 * (browser / download); describe: the update notes; url: the download address.
 */
class VersionModle : BaseModle() {
    var versions: Int = 0
    var type: Int = 0
    var describe: String = ""
    var url: String = ""
}
