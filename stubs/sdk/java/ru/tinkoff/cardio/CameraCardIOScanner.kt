// Stand-in for the card scanner of the acquiring SDK (ru.tinkoff.cardio), which is not served. The app
// only hands it to the payment options; the stand-in has no payment screen to scan cards from.
package ru.tinkoff.cardio

class CameraCardIOScanner
