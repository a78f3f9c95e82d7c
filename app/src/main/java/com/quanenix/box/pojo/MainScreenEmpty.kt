package com.quanenix.box.pojo

/**
 * Stands for an item of unknown type or one that failed to parse.
 */
class MainScreenEmpty : MainScreenItem
