/*
 * Holds one read-only string value and has no other state or behaviour.
 */
package com.quanenix.box.pojo

class RequestWorkType(val value: String)
