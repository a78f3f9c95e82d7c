package com.quanenix.box.pojo

/**
 * An element of the main page, built by MainScreenItemDeserializer.
 */
interface MainScreenItem
