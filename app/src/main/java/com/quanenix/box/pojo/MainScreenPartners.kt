/*
 * Main-page element that lists PartnerItem entries, the same type PartnersResponse returns.
 */
package com.quanenix.box.pojo

class MainScreenPartners(val items: List<PartnerItem>) : MainScreenItem
