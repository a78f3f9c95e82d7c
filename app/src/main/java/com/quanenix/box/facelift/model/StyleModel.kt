package com.quanenix.box.facelift.model

/**
 * The "styles" of assets/settings.json: style name → colour name → colour (an ARGB int).
 */
data class StyleModel(val styles: Map<String, Map<String, Int>>)
