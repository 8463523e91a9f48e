package com.dortemex.echo.ui.adapter

/** A coin package as the purchase grid shows it; gift is the bonus line, null when there is none. */
data class CurrencyPackageBean(
    val id: String,
    val description: String,
    val gift: String?,
    val icon: String?,
    val coin: String,
    val price: String
)
