/*
 * Server answer with PhoneBook entries; the same class doubles as the local Room row.
 */
package com.quanenix.box.pojo

class PhoneBookResponse(val phoneBook: List<PhoneBook>) : BaseResponse()
