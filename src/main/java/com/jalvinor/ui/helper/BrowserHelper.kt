/*
 * Holds query fragments, each an opentype key and value, that name in-app destinations such as the
 * browser, invite, withdraw and wallet screens.
 */
package com.jalvinor.ui.helper

object BrowserHelper {

    val goApprenticeList = "opentype=dabang_lmw_apprentice_list"
    val goBrowser = "opentype=dabang_lmw_browser"
    val goInviteActivity = "opentype=dabang_lmw_invite"
    val goWithDraw = "opentype=dabang_lmw_withdraw"
    val goWithDrawBill = "opentype=dabang_lmw_withdraw_bill"
    var goWalletDetail = "opentype=dabang_lmw_wallet_detail"
    var goCustomer = "opentype=dabang_lmw_customer"

}
