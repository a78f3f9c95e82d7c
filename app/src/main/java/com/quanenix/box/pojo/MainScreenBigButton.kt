/*
 * Main-page element that shows a single ButtonItem on its own, outside any group.
 */
package com.quanenix.box.pojo

class MainScreenBigButton(val button: ButtonItem) : MainScreenItem
