package share

import `in`.telravo.app.data.model.ShareProgress

/** The invite message shared or copied: the app's name, the referral link and code. */
fun buildInviteText(appName: String?, info: ShareProgress): String =
    "اپ ${appName?.takeUnless { it.isBlank() } ?: "نمونه"} را نصب کن: ${info.refUrl}\nکد معرف: ${info.refCode}"
