package com.quanenix.box.pojo

/**
 * A flat number with one personal account (sc); a flat with several accounts comes once per sc.
 */
class Flat(val flat: String, val sc: String)
