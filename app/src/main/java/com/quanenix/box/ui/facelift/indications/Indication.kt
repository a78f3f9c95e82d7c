/*
 * Holds one indicator row, in which scNewValue and scMetric can be changed.
 */
package com.quanenix.box.ui.facelift.indications

data class Indication(
        val id: Int,
        val scName: String?,
        val scOldValue: String?,
        var scNewValue: String?,
        var scMetric: String?
)
