// Stand-in for RxDownload3 (not served by any registry here): marker asking RxDownload.extension to install the downloaded APK.
package zlc.season.rxdownload3.extension

class ApkInstallExtension
