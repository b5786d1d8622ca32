// Stand-in for RxDownload3 (not served by any registry here): one download, named by its URL.
package zlc.season.rxdownload3.core

class Mission(val url: String)
