package com.quanenix.box.pojo

/**
 * One meter of a personal account with its previous reading.
 */
class IndicatorItemExtended(val id: Long, val name: String?, val value: String?)
