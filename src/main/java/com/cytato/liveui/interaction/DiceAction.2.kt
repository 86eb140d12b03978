package com.cytato.liveui.interaction

/**
 * Points at dice.html packaged in the app's assets folder.
 */
private const val DICE_URL = "file:///android_asset/dice.html"
const val DICE_API = "dice"
