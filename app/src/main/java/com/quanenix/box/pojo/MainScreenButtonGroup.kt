/*
 * Main-page element that holds several ButtonItem entries together as one group.
 */
package com.quanenix.box.pojo

class MainScreenButtonGroup(val buttons: List<ButtonItem>) : MainScreenItem
